// Stand-in for Google Mobile Ads' AdListener: ads are a service not rebuilt here, so only the failure calls come.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Tells the listener "No fill" (code 3) on the main thread, as the SDK does after a load. */
    static void noFill(AdListener listener) {
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                listener.onAdFailedToLoad(3);
                listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
            });
        }
    }
}
