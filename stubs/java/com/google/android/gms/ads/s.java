// Stand-in for Google Mobile Ads' VideoController (s): ads are a service not rebuilt here, so there is no video.
package com.google.android.gms.ads;

public class s {

    public boolean a() {
        return false;
    }

    public void b(a_2 callbacks) {
    }

    public static abstract class a_2 {

        public void a() {
        }
    }
}
