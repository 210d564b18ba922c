package com.onesignal;

// Stand-in for OneSignal's OSNotificationOpenResult (SDK not served here; the push service is not rebuilt).
public class z0 {
    public v0 a;
    public w0 b;
}
