// Stand-in for Facebook Audience Network's AudienceNetworkAds: ads are a service not rebuilt here, so nothing ever fills.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
