/*
 * Shows a category image for seven seconds with a visible countdown, then opens MainActivity
 * unless the user leaves first. onCreate loads the image from the "catUrl" extra and keeps
 * "catName" for the image click. It also starts a 7000 ms timer that ticks every second. The close
 * card and the timer's finish both go through openMainActivity, which finishes this screen. onStop
 * cancels the timer whenever the screen is hidden and onRestart starts it again, so the countdown
 * only runs while the screen is visible.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.lannevia.mojjoapp.R;

public class SplashTimerActivity extends AppCompatActivity {

    private TextView timerText;
    private CardView closeCard;
    private ImageView splashImage;

    // Variables
    boolean autoNavigate = true;
    /**
     * Set in onCreate before the image loader, the progress drawable and the image click handler
     * use it.
     */
    private Context context;
    /**
     * Replaced by the "catName" extra when an intent is present; getStringExtra gives null if that
     * extra is missing, and the null is passed on to the category list as is.
     */
    private String catName = "";
    private CountDownTimer countDownTimer;

    private void bindViews() {
        timerText = findViewById(R.id.txt_seconds);
        closeCard = findViewById(R.id.closeBtn);
        splashImage = findViewById(R.id.imageView);
    }

    /**
     * Clearing autoNavigate first means a timer finish that still arrives does not open
     * MainActivity a second time. finish() only marks this screen for closing, so startActivity on
     * the next line still runs.
     */
    private void openMainActivity() {

        autoNavigate = false;
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    protected void setupStatusBar() {

        View decorView = getWindow().getDecorView();
        // Drop the top inset so the content draws behind the transparent status bar
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            }
        });
        // Asks for insets to be dispatched now, so the listener above takes effect without waiting
        // for the next layout change.
        ViewCompat.requestApplyInsets(decorView);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_splash);

        // Bind views
        bindViews();
        setupStatusBar();
        context = SplashTimerActivity.this;

        Intent intent = getIntent();

        // Spinner that Glide shows as the placeholder while the category image loads; it is
        // started before it is handed over so it is already animating when shown.
        final CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStrokeWidth(5f);
        progressDrawable.setCenterRadius(30f);
        progressDrawable.start();
        progressDrawable.setColorSchemeColors(
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.blue),
                context.getResources().getColor(R.color.colorTheme)
        );

        if (intent != null) {
            String splashImagePath = intent.getStringExtra("catUrl");
            catName = intent.getStringExtra("catName");

            RequestBuilder request = Glide.with(context).load(splashImagePath)
                    .placeholder(progressDrawable);

            request.into(splashImage);
        }

        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the category list without finishing this screen. The countdown stops while
                // the list covers this screen and starts again when the user comes back (onStop,
                // onRestart).
                Intent intent = new Intent(context, CatVideoListActivity.class);
                intent.putExtra("catName", catName);
                startActivity(intent);
            }
        });

        // Count down, then open the main screen
        countDownTimer = new CountDownTimer(7000, 1000) {

            @Override
            public void onFinish() {
                // False once openMainActivity has run, so a timer finish after navigation does
                // nothing.
                if (autoNavigate) {
                    openMainActivity();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is the remaining time in milliseconds, truncated to whole
                // seconds, e.g. 6400 shows "6 Sec".
                timerText.setText((millisUntilFinished / 1000) + " Sec");
            }


        }.start();

        // Close Click
        closeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set true here and cleared again inside openMainActivity; the close card
                // navigates at once without waiting for the timer.
                autoNavigate = true;
                openMainActivity();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A screen that is covered or left (e.g. by Back) does not open MainActivity later.
        countDownTimer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // CountDownTimer.start() begins again from the full 7000 ms, so coming back shows the
        // whole countdown rather than the time that was left, e.g. 3 seconds left before leaving
        // becomes 7 on return.
        countDownTimer.start();
    }
}
