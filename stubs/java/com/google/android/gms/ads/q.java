// Stand-in for Google Mobile Ads' RequestConfiguration (q): ads are a service not rebuilt here, so nothing ever fills.
package com.google.android.gms.ads;

import java.util.List;

public class q {

    public static class a_2 {

        public a_2 b(List<String> testDeviceIds) {
            return this;
        }

        public q a() {
            return new q();
        }
    }
}
