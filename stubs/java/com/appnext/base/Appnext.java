// Stand-in for Appnext's SDK entry: ads are a service not rebuilt here, so nothing ever fills.
package com.appnext.base;

import android.content.Context;

public class Appnext {

    public static void init(Context context) {
    }
}
