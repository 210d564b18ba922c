package com.onesignal;

// Stand-in for OneSignal's OSNotification (the push service is not rebuilt here).
public class OSNotification {
    public OSNotificationPayload payload;
}
