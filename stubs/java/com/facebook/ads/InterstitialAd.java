// Stand-in for Facebook Audience Network's InterstitialAd: ads are a service not rebuilt here, so it never loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always false, unlike the SDK once loaded.
     */
    public boolean show() {
        return false;
    }
}
