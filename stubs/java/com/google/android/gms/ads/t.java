// Stand-in for Google Mobile Ads' VideoOptions (t): ads are a service not rebuilt here, so nothing ever fills.
package com.google.android.gms.ads;

public class t {

    public static class a_2 {

        public a_2 b(boolean startMuted) {
            return this;
        }

        public t a() {
            return new t();
        }
    }
}
