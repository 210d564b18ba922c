package com.onesignal;

import org.json.JSONObject;

// Stand-in for OneSignal's OSNotificationPayload (SDK not served here; the push service is not rebuilt):
// the fields the app reads, in the types it reads them.
public class a1 {
    // notificationID, title, body
    public String a, d, e;
    // additionalData
    public JSONObject f;
    // bigPicture, smallIcon, largeIcon, sound, launchURL, ledColor, lockScreenVisibility
    public String g, h, i, j, k, l, m;
    // androidNotificationId
    public int n;
    // group, collapseId, fromProjectNumber, notification sound
    public String o, p, r, t;
}
