// Stand-in for Google Mobile Ads' NativeAd, the holder of an ad's image type: ads are a service not rebuilt here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /** An ad's image, such as its icon. */
    public static abstract class Image {

        public abstract Drawable getDrawable();
    }
}
