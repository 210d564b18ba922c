package com.onesignal;

// Stand-in for OneSignal's OSNotification (SDK not served here; the push service is not rebuilt).
public class v0 {
    public a1 a;
}
