// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: ads are a service not rebuilt here.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
