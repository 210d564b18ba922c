// Stand-in for Google Mobile Ads' InitializationStatus (w.b_2): ads are a service not rebuilt here, so no adapter is ready.
package com.google.android.gms.ads.w;

public class b_2 {

    @Override
    public String toString() {
        return "No ad adapters";
    }
}
