// Stand-in for Google Mobile Ads' LoadAdError (l): ads are a service not rebuilt here, so every load ends in one.
package com.google.android.gms.ads;

public class l {

    private final String text;

    l(int code, String message) {
        text = code + ": " + message;
    }

    @Override
    public String toString() {
        return text;
    }
}
