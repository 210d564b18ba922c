// Stand-in for Google Mobile Ads' VideoController: ads are a service not rebuilt here, so there is no video.
package com.google.android.gms.ads;

public class VideoController {

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public static abstract class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
