// Stand-in for Unity Ads' BannerErrorInfo: ads are a service not rebuilt here, so every banner load ends in "No fill".
package com.unity3d.services.banners;

public class BannerErrorInfo {

    public final String errorMessage;

    BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
