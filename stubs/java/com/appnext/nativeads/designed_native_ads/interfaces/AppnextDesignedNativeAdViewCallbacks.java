// Stand-in for Appnext's AppnextDesignedNativeAdViewCallbacks: ads are a service not rebuilt here, so only the error comes.
package com.appnext.nativeads.designed_native_ads.interfaces;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.designed_native_ads.AppnextDesignedNativeAdData;

public interface AppnextDesignedNativeAdViewCallbacks {

    void onAppnextAdsError(AppnextError error);

    void onAppnextAdsLoadedSuccessfully();

    void onAdClicked(AppnextDesignedNativeAdData data);
}
