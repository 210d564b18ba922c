// Stand-in for Appnext's AppnextDesignedNativeAdData: ads are a service not rebuilt here, so none is ever made.
package com.appnext.nativeads.designed_native_ads;

public class AppnextDesignedNativeAdData {
}
