package com.onesignal;

// Stand-in for OneSignal's OSNotificationAction (the push service is not rebuilt here).
public class OSNotificationAction {
    public ActionType type;

    public enum ActionType { Opened, ActionTaken }
}
