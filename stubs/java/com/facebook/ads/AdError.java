// Stand-in for Facebook Audience Network's AdError: ads are a service not rebuilt here, so every load ends in "No fill".
package com.facebook.ads;

public class AdError {

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
