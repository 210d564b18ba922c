package com.onesignal;

// Stand-in for OneSignal's OSSubscriptionState (the push service is not rebuilt here): with no push server
// there is no user id.
public class OSSubscriptionState {

    public String getUserId() {
        return null;
    }
}
