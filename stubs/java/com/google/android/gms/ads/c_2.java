// Stand-in for Google Mobile Ads' AdListener (c_2): ads are a service not rebuilt here, so only the failure calls come.
package com.google.android.gms.ads;

public abstract class c_2 {

    public void g(int errorCode) {
    }

    public void h(l loadAdError) {
    }

    /** Tells the listener "No fill" (code 3) on the main thread, as the SDK does after a load. */
    static void noFill(c_2 listener) {
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                listener.g(3);
                listener.h(new l(3, "No fill"));
            });
        }
    }
}
