package com.onesignal;

// Stand-in for OneSignal's OSNotificationAction (SDK not served here; the push service is not rebuilt).
public class w0 {
    public a_2 a;

    // ActionType
    public enum a_2 { Opened, ActionTaken }
}
