// Stand-in for Facebook Audience Network's NativeAd: ads are a service not rebuilt here, so a load ends in "No fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Tells the listener set by the time the main thread runs the callback, as the SDK does. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError("No fill"));
            }
        });
    }

    public String getAdvertiserName() { return null; }

    public String getAdBodyText() { return null; }

    public String getAdSocialContext() { return null; }

    public boolean hasCallToAction() { return false; }

    public String getAdCallToAction() { return null; }

    public String getSponsoredTranslation() { return null; }

    /**
     * Registers nothing, so no clicks or impressions are tracked, unlike the SDK.
     */
    public void registerViewForInteraction(View view, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
