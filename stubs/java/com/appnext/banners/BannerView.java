// Stand-in for Appnext's BannerView: ads are a service not rebuilt here, so it stays empty.
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing; the SDK fills the view.
     */
    public void loadAd(BannerAdRequest request) {
    }
}
