// Stand-in for Appnext's NativeAd: ads are a service not rebuilt here, so a load ends in "No Ads".
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.AppnextError;

public class NativeAd {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored; the SDK loads by its settings.
     */
    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AppnextError(AppnextError.NO_ADS));
            }
        });
    }

    // The view the ad is shown and tracked in; no ad loads here, so it is not kept.
    public void setNativeAdView(NativeAdView view) {
    }

    public boolean isLoaded() {
        return false;
    }
}
