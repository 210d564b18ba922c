// Stand-in for Google Mobile Ads' InterstitialAd (k): ads are a service not rebuilt here, so it never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class k {

    public k(Context context) {
    }

    public void f(String adUnitId) {
    }

    public void c(e_2 request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
