// Stand-in for Google Mobile Ads' LoadAdError: ads are a service not rebuilt here, so every load ends in one.
package com.google.android.gms.ads;

public class LoadAdError {

    private final String text;

    LoadAdError(int code, String message) {
        text = code + ": " + message;
    }

    @Override
    public String toString() {
        return text;
    }
}
