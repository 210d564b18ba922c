package com.onesignal;

// Stand-in for OneSignal's OSPermissionSubscriptionState (the push service is not rebuilt here).
public class OSPermissionSubscriptionState {

    private final OSSubscriptionState subscriptionStatus = new OSSubscriptionState();

    public OSSubscriptionState getSubscriptionStatus() {
        return subscriptionStatus;
    }
}
