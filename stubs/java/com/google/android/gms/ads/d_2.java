// Stand-in for Google Mobile Ads' AdLoader (d_2): ads are a service not rebuilt here, so a native ad never loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.j;

public class d_2 {

    private final c_2 listener;

    d_2(c_2 listener) {
        this.listener = listener;
    }

    public void a(e_2 request) {
        c_2.noFill(listener);
    }

    public static class a_2 {

        private c_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 e(j.a_2 onUnifiedNativeAdLoaded) {
            return this;
        }

        public a_2 f(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 g(com.google.android.gms.ads.formats.c_2 options) {
            return this;
        }

        public d_2 a() {
            return new d_2(listener);
        }
    }
}
