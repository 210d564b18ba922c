package com.onesignal;

import android.content.Context;

// Stand-in for the OneSignal SDK's OneSignal class (the push service is not rebuilt here). init keeps the
// two handlers so a test can call them as a push would; with no push server there is no user id.
public class OneSignal {

    private static NotificationReceivedHandler receivedHandler;
    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Not part of the SDK: returns the handler stored by the last init, or null before any init.
     */
    public static NotificationReceivedHandler receivedHandler() {
        return receivedHandler;
    }

    public static NotificationOpenedHandler openedHandler() {
        return openedHandler;
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState();
    }

    public static class Builder {
        private NotificationReceivedHandler received;
        private NotificationOpenedHandler opened;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        /**
         * Ignored here, as is unsubscribeWhenNotificationsAreDisabled.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            receivedHandler = received;
            openedHandler = opened;
        }
    }

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }
}
