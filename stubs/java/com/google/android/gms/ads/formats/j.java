// Stand-in for Google Mobile Ads' UnifiedNativeAd (formats.j): ads are a service not rebuilt here, so none is ever made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.s;

public abstract class j {

    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract b_2 f();

    public abstract String h();

    public abstract Double i();

    public abstract String j();

    public abstract s k();

    /** The ad's icon image. */
    public static abstract class b_2 {

        public abstract Drawable a();
    }

    /** Told when a native ad loads, which never happens here. */
    public interface a_2 {

        void b(j ad);
    }
}
