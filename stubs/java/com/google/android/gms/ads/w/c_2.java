// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (w.c_2): ads are a service not rebuilt here.
package com.google.android.gms.ads.w;

public interface c_2 {

    void a(b_2 status);
}
