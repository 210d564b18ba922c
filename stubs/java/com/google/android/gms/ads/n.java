// Stand-in for Google Mobile Ads' MobileAds (n): ads are a service not rebuilt here, so nothing ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class n {

    public static void a(Context context) {
    }

    /** Tells the listener on the main thread that initialisation is done, as the SDK does. */
    public static void b(Context context, com.google.android.gms.ads.w.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new com.google.android.gms.ads.w.b_2()));
    }

    public static void d(q configuration) {
    }
}
