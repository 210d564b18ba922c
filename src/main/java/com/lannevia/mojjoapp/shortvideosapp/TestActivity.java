/*
 * Requests one Appnext native ad when the screen opens and reports the outcome with toasts. The
 * result arrives through the listener. On success it inflates the ad layout, registers its
 * NativeAdView with the ad and puts the view in the container; on error it shows and logs the
 * message.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.lannevia.mojjoapp.R;

public class TestActivity extends AppCompatActivity {

    private Activity activity;
    private FrameLayout adContainer;

    private void bindViews() {
        adContainer = findViewById(R.id.app_next_ad_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // Bind the views
        bindViews();

        // Initialize the activity context for ads
        activity = TestActivity.this;

        // Appnext is initialized before the NativeAd is created and loaded below.
        Appnext.init(this);

        final NativeAd nativeAd = new NativeAd(this, getString(R.string.appnext_banner));

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void adImpression(NativeAd ad) {
                super.adImpression(ad);

            }

            @Override
            public void onAdClicked(NativeAd ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onAdLoaded(NativeAd ad, AppnextAdCreativeType bannerType) {
                super.onAdLoaded(ad, bannerType);
                Toast.makeText(TestActivity.this, "Ad loaded", Toast.LENGTH_SHORT).show();

                // Inflate the normal layout and bind views
                View fbView = LayoutInflater.from(activity).inflate(R.layout.app_next_native, null);

                NativeAdView nativeAdView = fbView.findViewById(R.id.na_view);
                // The ad view is registered with the ad before it is shown.
                ad.setNativeAdView(nativeAdView);

                // Clear the container and add the inflated ad view
                adContainer.removeAllViews();
                adContainer.addView(fbView);
            }

            @Override
            public void onError(NativeAd ad, AppnextError error) {
                super.onError(ad, error);
                Toast.makeText(TestActivity.this, "error " + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                Log.i("native-ad", error.getErrorMessage());
            }
        });

        NativeAdRequest request = new NativeAdRequest();

        nativeAd.loadAd(request);

        // Checked right after loadAd returns, so it reports the state at that moment; a load that
        // completes later is reported only through onAdLoaded.
        if (nativeAd.isLoaded()) {
            Toast.makeText(activity, "Loaded", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "not loaded", Toast.LENGTH_SHORT).show();
        }
    }
}
