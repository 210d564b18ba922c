// Stand-in for Unity Ads' UnityBannerSize: ads are a service not rebuilt here, so no banner ever fills.
package com.unity3d.services.banners;

public class UnityBannerSize {

    /**
     * This stub drops width and height, unlike the Unity Ads class, which keeps them for its
     * getters.
     */
    public UnityBannerSize(int width, int height) {
    }
}
