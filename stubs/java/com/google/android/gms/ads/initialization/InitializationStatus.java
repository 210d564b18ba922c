// Stand-in for Google Mobile Ads' InitializationStatus: ads are a service not rebuilt here, so no adapter is ready.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {

    @Override
    public String toString() {
        return "No ad adapters";
    }
}
