// Stand-in for Google Mobile Ads' InterstitialAd: ads are a service not rebuilt here, so it never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here, and show does nothing.
        return false;
    }

    public void show() {
    }
}
