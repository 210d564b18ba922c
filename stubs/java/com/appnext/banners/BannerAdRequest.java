// Stand-in for Appnext's BannerAdRequest: ads are a service not rebuilt here, so no request ever fills.
package com.appnext.banners;

public class BannerAdRequest {
}
