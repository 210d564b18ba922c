/*
 * Runs the app's main screen: a five-tab bar drives a pager of feed pages, Google sign-in, the
 * video picker and ads. Sign-in chains several steps: onActivityResult passes the account to
 * saveSignedInUser, which stores the user and starts DownloadImageTask. That task saves the photo
 * under public Pictures and then calls uploadProfile, which posts it with the user's details and
 * restarts the activity. The fields imagePath and imageFileName carry the photo's location from
 * the download to the upload. The exit dialog is built once in onCreate and is reused by the back
 * button and by the download and upload callbacks.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentPagerAdapter;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.Model.ItemUser;
import com.lannevia.mojjoapp.shortvideosapp.adapter.FeedPagerAdapter;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.lannevia.mojjoapp.shortvideosapp.util.UserPrefs;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Created in showLoginDialog, shown when the login button is tapped, and dismissed in
     * onActivityResult when the sign-in result (request 12) returns.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds four pages, 0 to 3. The tab listener maps tab positions onto them, skipping the add
     * tab.
     */
    private CustomViewPager viewPager;
    /**
     * The three interstitials are only created in initAds, which runs only when
     * AppUtils.adsEnabled is set. Otherwise they stay null when passed to
     * AppUtils.showInterstitialAd.
     */
    private InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private Interstitial appnextInterstitial;
    /**
     * Rebuilt on every showLoginDialog call. onPostExecute checks it to close the sheet after
     * sign-in.
     */
    private BottomSheetDialog loginDialog;
    private GoogleSignInClient googleSignInClient;
    private TabLayout tabLayout;
    /**
     * Set to this in onCreate and used as the Context for preferences, dialogs and the download
     * task.
     */
    Activity activity;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Built by showExitDialog during onCreate so that onBackPressed, onPostExecute and the upload
     * callbacks can dismiss or show it without a null check.
     */
    private Dialog exitDialog;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    /**
     * Both are written by saveSignedInUser and DownloadImageTask and read by uploadProfile.
     * imagePath stays empty until a download has computed it.
     */
    private String imagePath = "", imageFileName = "";

    /**
     * Turns a signed-in account into an ItemUser and saves it through UserPrefs. It then starts
     * the photo download, whose completion triggers the server upload. The profile field keeps
     * only the guessed file name, not the full path.
     */
    private void saveSignedInUser(GoogleSignInAccount account) {

        ItemUser user = new ItemUser();

        imageFileName = URLUtil.guessFileName(account.getPhotoUrl() + "", "", "image/*");
        // Rewrites the fallback extension so "photo.bin" becomes "photo.jpg". The same renaming
        // happens again in DownloadImageTask, so the two names agree.
        imageFileName = imageFileName.replace(".bin", ".jpg");

        user.setProfile(imageFileName);
        user.setId(account.getId());
        user.setName(account.getDisplayName());
        user.setEmail(account.getEmail());

        UserPrefs userPrefs = new UserPrefs(activity);
        userPrefs.saveUser(user);

        downloadProfileImage(account.getPhotoUrl() + "");

    }

    //Login Task
    private void handleSignInResult(Task<GoogleSignInAccount> task) {

        GoogleSignInAccount account;
        try {
            // getResult rethrows a failed sign-in as ApiException. On success the account flows
            // straight into saving and the download-then-upload chain.
            account = task.getResult(ApiException.class);
            saveSignedInUser(account);
        } catch (ApiException e) {
            saveSignedInUser(null);
        }
    }

    /**
     * Adds five tabs in index order, so each tab's position equals its case number here. The
     * listener below relies on those positions: 0 home, 1 status, 2 add button, 3 profile, 4 more.
     */
    private void setupTabs() {

        for (int i = 0; i <= 4; i++) {
            switch (i) {
                case 0:
                    TabLayout.Tab homeTab = tabLayout.newTab();
                    homeTab.setIcon(R.drawable.ic_home_fill);
                    tabLayout.addTab(homeTab);

                    // Home is the first tab added and so starts selected. It is tinted with the
                    // theme color while the status tab starts white.
                    TabLayout.Tab tab = tabLayout.getTabAt(0);

                    if (tab != null && tab.getIcon() != null) {
                        tab.getIcon().setTint(ContextCompat.getColor(MainActivity.this, R.color.colorTheme));
                    }

                    break;

                case 1:

                    TabLayout.Tab statusTab = tabLayout.newTab();
                    statusTab.setIcon(R.drawable.ic_sd_status);
                    tabLayout.addTab(statusTab);

                    TabLayout.Tab tab2 = tabLayout.getTabAt(1);

                    if (tab2 != null && tab2.getIcon() != null) {
                        tab2.getIcon().setTint(ContextCompat.getColor(MainActivity.this, R.color.white));
                    }

                    break;


                case 2:

                    // The add tab uses a custom inflated view instead of an icon. Because of that,
                    // onTabUnselected has no case for position 2.
                    View view = LayoutInflater.from(this).inflate(R.layout.btn_add_lyt, null, false);

                    TabLayout.Tab plusBtnTab = tabLayout.newTab();
                    plusBtnTab.setCustomView(view.getRootView());

                    tabLayout.addTab(plusBtnTab);


                    break;

                case 3:

                    TabLayout.Tab profileTab = tabLayout.newTab();
                    profileTab.setIcon(R.drawable.ic_user);
                    tabLayout.addTab(profileTab);

                    break;
                case 4:

                    TabLayout.Tab moreTab = tabLayout.newTab();
                    moreTab.setIcon(R.drawable.ic_more);
                    tabLayout.addTab(moreTab);

                    break;
            }
        }

        // Maps tab positions to pager pages as 0→0, 1→1, 3→2 and 4→3. For example, tapping the
        // more tab at position 4 shows page 3. Position 2 has no page; it shows an interstitial
        // and opens the video picker instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab != null) {
                    switch (tab.getPosition()) {

                        case 0:
                            // The home feed is drawn behind a transparent status bar. Every other
                            // page switches back to a colored one.
                            applyTransparentStatusBar();
                            viewPager.setCurrentItem(0);
                            // setIcon replaces the drawable, so the tint has to be applied again
                            // after each swap between the filled and outline icons.
                            tab.setIcon(R.drawable.ic_home_fill);
                            if (tab.getIcon() != null) {
                                tab.getIcon().setTint(ContextCompat.getColor(MainActivity.this, R.color.colorTheme));
                            }
                            break;
                        case 1:
                            viewPager.setCurrentItem(1);
                            // applyThemeStatusBar sets colorPrimaryDark, and the next line
                            // immediately overrides it with colorTheme. The later call decides the
                            // color.
                            applyThemeStatusBar();
                            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorTheme));

                            tab.setIcon(R.drawable.ic_status_fill);

                            if (tab.getIcon() != null) {
                                tab.getIcon().setTint(ContextCompat.getColor(MainActivity.this, R.color.colorTheme));
                            }

                            break;
                        case 2:

                            // Passed to AppUtils to choose between real and test ads for this
                            // placement.
                            Boolean isTestAd = false;

                            AppUtils.showInterstitialAd(isTestAd, facebookInterstitial, adMobInterstitial, activity, appnextInterstitial

                                    , getString(R.string.unity_home));

                            // openVideoPicker checks the login first. A signed-out user gets the
                            // login sheet instead of the gallery.
                            openVideoPicker();


                            break;

                        case 3:

                            // The profile page is only reachable when signed in. Otherwise the
                            // login sheet opens, and its dismiss listener sends the bar back to
                            // the home tab.
                            if (new UserPrefs(activity).isLoggedIn()) {
                                viewPager.setCurrentItem(2);
                                applyThemeStatusBar();
                                // The profile page uses a black status bar rather than the theme
                                // color.
                                getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                                tab.setIcon(R.drawable.ic_user_fill);
                                if (tab.getIcon() != null) {
                                    tab.getIcon().setTint(ContextCompat.getColor(MainActivity.this, R.color.colorTheme));
                                }
                            } else {
                                showLoginDialog();
                            }


                            break;

                        case 4:
                            viewPager.setCurrentItem(3);
                            applyThemeStatusBar();
                            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorTheme));

                            tab.setIcon(R.drawable.ic_more);

                            if (tab.getIcon() != null) {
                                tab.getIcon().setTint(ContextCompat.getColor(MainActivity.this, R.color.colorTheme));
                            }
                            break;

                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Restores the outline icons. Leaving home also reapplies the transparent insets
                // before the newly selected tab sets its own bar.
                switch (tab.getPosition()) {

                    case 0:
                        applyTransparentStatusBar();

                        tab.setIcon(R.drawable.ic_home);

                        break;
                    case 1:
                        tab.setIcon(R.drawable.ic_sd_status);
                        if (tab.getIcon() != null) {
                            tab.getIcon().setTint(ContextCompat.getColor(MainActivity.this, R.color.white));
                        }

                        break;

                    case 3:

                        tab.setIcon(R.drawable.ic_user);

                        break;

                    case 4:

                        tab.setIcon(R.drawable.ic_more);

                        if (tab.getIcon() != null) {
                            tab.getIcon().setTint(ContextCompat.getColor(MainActivity.this, R.color.white));
                        }
                        break;

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // The + tab stays selected after a pick, so tapping it again opens the picker again.
                if (tab.getPosition() == 2) {
                    openVideoPicker();
                } else if (tab.getPosition() == 3) {
                    // Reselecting profile while signed in only repaints its filled icon. Signed
                    // out, it reopens the login sheet.
                    if (new UserPrefs(activity).isLoggedIn()) {
                        tab.setIcon(R.drawable.ic_user_fill);
                        if (tab.getIcon() != null) {
                            tab.getIcon().setTint(ContextCompat.getColor(MainActivity.this, R.color.colorTheme));
                        }
                    } else {
                        showLoginDialog();
                    }
                }
            }
        });
    }

    //Setup FeedPagerAdapter
    private void setupViewPager() {
        // With this behavior only the visible fragment reaches RESUMED, and the others stop at
        // STARTED. An offscreen limit of 3 keeps all four pages (the current one plus 3) alive, so
        // none is recreated when switching tabs.
        FeedPagerAdapter adapter=new FeedPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
    }

    //Bind Views with ID
    private void bindViews() {
        // Must run before setupTabs and setupViewPager, which both dereference these two fields.
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabLout);
    }

    private void configureGoogleSignIn() {

        // Requesting an ID token for the web client, plus email, makes getEmail available when
        // saveSignedInUser builds the user.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // This client supplies the sign-in intent that the login sheet launches with request code
        // 12.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    //Show Exit Dialog
    public void showExitDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_screen, null);

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(view);
        exitDialog = dialogBuilder.create();

        CardView yesBtn = view.findViewById(R.id.btn_yes);
        CardView noBtn = view.findViewById(R.id.btn_no);
        CardView adCardView = view.findViewById(R.id.ad_card_view);
        NativeAdLayout nativeAdLayout = view.findViewById(R.id.native_ad_container);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity. This is the only path from the back button that does so.
                finish();
            }
        });


        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guards the dismiss so that tapping No when the dialog is not showing does
                // nothing.
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        });


        // The Facebook native ad is requested whether or not ads are enabled. The AdMob one below
        // is requested only when AppUtils.adsEnabled is true.
        loadFacebookNativeAd(adCardView, nativeAdLayout);

        TemplateView template = view.findViewById(R.id.my_template);
        if (AppUtils.adsEnabled) {
            loadAdMobNativeAd(template);
        }

    }

    /**
     * The URL goes both into the task's field and into execute. doInBackground opens params[0] and
     * builds the file name from the field.
     */
    public void downloadProfileImage(String imageUrl) {
        new DownloadImageTask(activity, imageUrl).execute(imageUrl);
    }


    // Download Profile Thread
    public class DownloadImageTask extends AsyncTask<String, Integer, String> {
        private Context context;
        public String imageUrl;

        public DownloadImageTask(Context context, String imageUrl) {
            this.context = context;
            this.imageUrl = imageUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            InputStream in = null;
            OutputStream out = null;
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                // getContentLength returns -1 when the server sends no length. The progress step
                // below checks for that before dividing.
                int fileLength = urlConnection.getContentLength();

                // download the file
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {

                    // A non-200 reply returns its code and message instead of writing a file, and
                    // onPostExecute treats any non-null result as a failure.
                    return "Server returned HTTP " + urlConnection.getResponseCode()
                            + " " + urlConnection.getResponseMessage();
                }

                in = urlConnection.getInputStream();

                // Same naming rule as saveSignedInUser. Here the content disposition is null
                // rather than empty.
                imageFileName = URLUtil.guessFileName(imageUrl, null, "image/*");
                imageFileName = imageFileName.replace(".bin", ".jpg");

                // The folder under public Pictures may be missing on a fresh install, so it is made first.
                imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + AppConstants.saveFolder + "/" + imageFileName;

                File outputFile = new File(imagePath);
                outputFile.getParentFile().mkdirs();

                // Creates the empty file when absent. FileOutputStream then writes from the start.
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }

                out = new FileOutputStream(outputFile);
                // Copies the body in 4096-byte chunks. count is the number of bytes actually read,
                // so the last, partial chunk is written at its true length.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = in.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        // Returning null here makes the task look successful to its caller. The
                        // finally block still runs and closes both streams.
                        in.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) { // only if total length is known

                        // total is a long, so total * 100 does not overflow for large files. For
                        // example, 8192 bytes read of 16384 gives 8192 * 100 / 16384 = 50.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    out.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception, including a missing storage permission or an unreachable host,
                // becomes its toString text for the error toast in onPostExecute.
                return e.toString();
            } finally {
                // Runs on every exit, including the early returns, so the streams are closed and
                // the connection is released.
                try {
                    if (out != null)
                        out.close();
                    if (in != null)
                        in.close();
                } catch (IOException ignored) {
                }

                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            // Null signals a completed download to onPostExecute.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            // A failed download or a non-200 reply returns its message: nothing is uploaded, and
            // this activity restarts as after a failed upload. A cancelled task skips this method
            // entirely.
            if (result != null) {
                Toast.makeText(MainActivity.this, "Error Occured : " + result, Toast.LENGTH_SHORT).show();
                finish();
                startActivity(getIntent());
                return;
            }
            // Reads back the user that saveSignedInUser stored before starting this task.
            ItemUser user = new UserPrefs(context).getUser();

            // uploadProfile reads imagePath, which this task has just set, so the upload must
            // follow the download.
            uploadProfile(user);


            // Since onPostExecute runs on the main thread, these dialogs can be touched here.
            // Dismissing the login sheet also fires its listener, which selects the home tab.
            exitDialog.dismiss();

            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }
    }


    /**
     * Fills the exit dialog's ad card only when the ad loads. The error, click and impression
     * callbacks do nothing, so the card's visibility changes only on a successful load.
     */
    public void loadFacebookNativeAd(CardView adCardView, NativeAdLayout nativeAdLayout) {

        nativeAd = new NativeAd(this, getString(R.string.FACEBOOK_ADS_NATIVE_PLACEMENT_ID));

        nativeAd.loadAd();


        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                adCardView.setVisibility(View.VISIBLE);
                // Inflate Native Ad into Container

                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

                // Inflated with attachToRoot false so that the cast gets the LinearLayout itself.
                // It is then added to the NativeAdLayout by hand.
                nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.item_native_layout, nativeAdLayout, false);
                nativeAdLayout.addView(nativeAdContainer);

                LinearLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);

                // removeAllViews before the insert keeps a single options view in the choices
                // container.
                AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeAd, nativeAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = nativeAdContainer.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdContainer.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdContainer.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // You can use the following to specify the clickable areas.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);


                // Register the ad views for interaction
                nativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }


    //uploadProfile
    public void uploadProfile(ItemUser user) {

        ANRequest.MultiPartBuilder uploadBuilder = AndroidNetworking.upload(RetrofitInstance.baseUrl + "profile.php");

        uploadBuilder.addMultipartFile("profile", new File(imagePath));

        uploadBuilder.addMultipartParameter("name", user.getName());
        uploadBuilder.addMultipartParameter("mail", user.getEmail());
        uploadBuilder.addMultipartParameter("id", user.getId());
        uploadBuilder.addMultipartParameter("onesignal", AppUtils.getOneSignalUserId());

        // The tag lets AndroidNetworking cancel this request by name.
        uploadBuilder.setTag("uploadTest");
        uploadBuilder.setPriority(Priority.HIGH);

        ANRequest uploadProfileRequest = uploadBuilder.build();


        uploadProfileRequest.setUploadProgressListener(new UploadProgressListener() {
            @Override
            public void onProgress(long bytesUploaded, long totalBytes) {

            }
        });
        uploadProfileRequest.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                Toast.makeText(MainActivity.this, "Error Occured : " + error.getErrorDetail(), Toast.LENGTH_SHORT).show();

                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }

                // finish followed by startActivity with the same intent relaunches this screen, so
                // the tabs rebuild with the new login state.
                finish();
                startActivity(getIntent());

            }

            @Override
            public void onResponse(JSONObject response) {

                String success = null;

                try {
                    // getString throws JSONException when the reply has no "success" key. That
                    // path skips the restart below.
                    success = response.getString("success");
                    Toast.makeText(MainActivity.this, "" + success, Toast.LENGTH_SHORT).show();

                    exitDialog.dismiss();
                    finish();
                    startActivity(getIntent());


                } catch (JSONException e) {
                    e.printStackTrace();

                    if (exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                }

            }
        });

    }


    // Path From Uri Method
    public String getPathFromUri(Uri uri) {
        String[] column = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, column, null, null, null);
        // Assumes the query returned at least one row. Reading the column follows directly.
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(column[0]);

        String picturePath = cursor.getString(columnIndex);

        cursor.close();
        return picturePath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 12) {

            // Dismissed before the result is parsed, so the spinner closes whether sign-in
            // succeeded or not.
            progressDialog.dismiss();

            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                handleSignInResult(task);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // HANDLE YOUR GALLERY INTENT...
            Uri imgUri = data.getData();

            // The resolved path is passed to VideoTrimActivity as the "path" extra.
            String videoPath = getPathFromUri(imgUri);

            Intent intent = new Intent(activity, VideoTrimActivity.class);
            intent.putExtra("path", videoPath);
            startActivity(intent);
        } else {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null)
                tab.select();
        }
    }


    // Exit App Dialog
    @Override
    public void onBackPressed() {

        // Any tab other than home first returns to home. On home, the prebuilt exit dialog opens.
        // super.onBackPressed is not called, so back alone does not finish the activity.
        if (tabLayout.getSelectedTabPosition() != 0) {
            tabLayout.getTabAt(0).select();
        } else {
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Home is the first selected tab, so its transparent bar is set up front.
        applyTransparentStatusBar();


        //Keep at ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);

        bindViews();
        // Assigned after bindViews but before the setup calls, whose listeners and logging use it
        // as the Context.
        activity = this;

        configureGoogleSignIn();

        Log.i("device-id", AppUtils.getAndroidId(activity));

        setupTabs();

        setupViewPager();



        // Built eagerly so exitDialog is never null when back is pressed or when the sign-in
        // callbacks dismiss it.
        showExitDialog();





        // Interstitials and network SDKs are initialized only when ads are enabled.
        if (AppUtils.adsEnabled) {
            initAds(activity);
        }

        // Asks for storage read and write at startup. If any permission is denied, a dialog's Okay
        // button opens this app's details page in system settings.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (!report.areAllPermissionsGranted()) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                            alertDialogBuilder.setIcon(R.drawable.logo_round);
                            alertDialogBuilder.setTitle(R.string.need_permission_title)
                                    .setMessage(R.string.permission_msg)
                                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //take to settings
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    });

                            Dialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Skips any custom rationale and lets Dexter show the system prompt again.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * Initializes each ad network and preloads its interstitial, so one can be ready when the add
     * tab calls AppUtils.showInterstitialAd. AdMob requests include the configured test device.
     */
    public void initAds(Context context) {


        // Ads
        // FACEBOOK
        AudienceNetworkAds.initialize(context);
        facebookInterstitial = new InterstitialAd(context, getString(R.string.fb_inter_home));
        facebookInterstitial.loadAd();


        //ADMOB
        MobileAds.initialize(context);
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(context.getString(R.string.Admob_inter_home));
        adMobInterstitial.loadAd(new AdRequest.Builder()
                .addTestDevice(AppUtils.testDeviceId)
                .build());


        //APP_NEXT
        Appnext.init(context);
        appnextInterstitial = new Interstitial(context, getResources().getString(R.string.appnext_inter_home));
        appnextInterstitial.loadAd();

        // Unity is initialized with the game id and test-mode flag. The placement itself comes
        // from R.string.unity_home on the add tab.
        UnityAds.initialize(this, AppUtils.unityGameId, AppUtils.unityTestMode);
    }


    /**
     * Requests an AdMob native ad and, on load, renders it with default styling into the exit
     * dialog's TemplateView.
     */
    public void loadAdMobNativeAd(TemplateView template) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_home));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            // OnUnifiedNativeAdLoadedListener implementation.
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);

            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice(AppUtils.testDeviceId).build());

    }

    /**
     * Creates a new bottom sheet and progress spinner on each call. Every dismissal, including the
     * one after a successful sign-in, selects the home tab.
     */
    public void showLoginDialog() {

        loginDialog = new BottomSheetDialog(activity);

        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null)
                    tab.select();
            }
        });
        View layout = LayoutInflater.from(activity).inflate(R.layout.item_login, null);
        loginDialog.setContentView(layout);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The button is looked up on the dialog after setContentView, since the layout belongs to
        // the sheet and not to the activity.
        CardView loginBtn = loginDialog.findViewById(R.id.loginBtn);

        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }


        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                progressDialog.show();
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // Request code 12 is the value onActivityResult matches to hand the result to
                // handleSignInResult.
                startActivityForResult(signInIntent, 12);


            }
        });

        loginDialog.findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the privacy policy URL from AppUtils with a view intent.
                Intent browse = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(AppUtils.privacyPolicyUrl), "text/plain");
                startActivity(browse);

            }

        });

    }

    //GO TO GALLERY ON BTN CLICK
    public void openVideoPicker() {
        // Request code 1 returns through onActivityResult, which sends the chosen video to the
        // trim screen.
        if (new UserPrefs(activity).isLoggedIn()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/*");
            startActivityForResult(intent, 1);
        } else {
            showLoginDialog();
        }
    }

    // STATUS BAR CUSTOMIZATION
    protected void applyThemeStatusBar() {
        // Passes every system inset through unchanged, so content sits below the status bar. Each
        // call replaces the view's single insets listener, so this undoes
        // applyTransparentStatusBar.
        View w = getWindow().getDecorView();
        w.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        defaultInsets.getSystemWindowInsetTop(),
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());

            }
        });

        // Forces a new insets pass so the listener takes effect immediately instead of at the next
        // layout change.
        ViewCompat.requestApplyInsets(w);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    /**
     * Zeroes only the top inset, so content extends under the now transparent status bar. For
     * example, a 63 px top inset becomes 0 while left, right and bottom pass through unchanged.
     */
    protected void applyTransparentStatusBar() {
        View w = getWindow().getDecorView();
        w.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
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

        ViewCompat.requestApplyInsets(w);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));

    }

}
