// Stand-in for Appnext's NativeAdRequest: ads are a service not rebuilt here, so no request ever fills.
package com.appnext.nativeads;

public class NativeAdRequest {
}
