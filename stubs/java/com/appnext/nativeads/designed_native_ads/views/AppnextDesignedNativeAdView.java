// Stand-in for Appnext's AppnextDesignedNativeAdView: ads are a service not rebuilt here, so a load ends in "No Ads".
package com.appnext.nativeads.designed_native_ads.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.designed_native_ads.interfaces.AppnextDesignedNativeAdViewCallbacks;

public class AppnextDesignedNativeAdView extends FrameLayout {

    public AppnextDesignedNativeAdView(Context context) {
        super(context);
    }

    public AppnextDesignedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
    }

    /**
     * Ignores the placement, which the SDK loads ads for, and posts only the error, after load
     * returns.
     */
    public void load(String placementId, AppnextDesignedNativeAdViewCallbacks callbacks) {
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onAppnextAdsError(new AppnextError(AppnextError.NO_ADS)));
    }
}
