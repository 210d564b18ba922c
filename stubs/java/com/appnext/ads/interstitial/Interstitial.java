// Stand-in for Appnext's Interstitial: ads are a service not rebuilt here, so it never loads.
package com.appnext.ads.interstitial;

import android.content.Context;

public class Interstitial {

    public Interstitial(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }
}
