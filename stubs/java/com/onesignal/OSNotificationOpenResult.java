package com.onesignal;

// Stand-in for OneSignal's OSNotificationOpenResult (the push service is not rebuilt here).
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
