package com.onesignal;

import org.json.JSONObject;

// Stand-in for OneSignal's OSNotificationPayload (the push service is not rebuilt here): the fields the app
// reads.
public class OSNotificationPayload {
    public String notificationID, title, body;
    public JSONObject additionalData;
    public String smallIcon, largeIcon, bigPicture, smallIconAccentColor, launchURL, sound, ledColor;
    public int lockScreenVisibility;
    public String groupKey, groupMessage, fromProjectNumber, collapseId;
}
