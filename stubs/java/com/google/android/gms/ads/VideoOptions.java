// Stand-in for Google Mobile Ads' VideoOptions: ads are a service not rebuilt here, so nothing ever fills.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
