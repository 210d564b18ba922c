// Stand-in for Google Mobile Ads' AdRequest (e_2): ads are a service not rebuilt here, so no request ever fills.
package com.google.android.gms.ads;

public class e_2 {

    public static class a_2 {

        public a_2 c(String testDevice) {
            return this;
        }

        public e_2 d() {
            return new e_2();
        }
    }
}
