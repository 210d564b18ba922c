// Stand-in for Google Mobile Ads' AdRequest: ads are a service not rebuilt here, so no request ever fills.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
