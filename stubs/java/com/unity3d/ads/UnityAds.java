// Stand-in for Unity Ads' UnityAds: ads are a service not rebuilt here, so no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
