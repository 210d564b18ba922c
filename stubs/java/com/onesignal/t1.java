package com.onesignal;

import android.content.Context;

// Stand-in for the OneSignal SDK's OneSignal class (not served by the registries here; the push service is
// not rebuilt). init keeps the two handlers so a test can call them as a push would; with no push server
// there is no user id.
public class t1 {

    private static a0 receivedHandler;
    private static z openedHandler;

    // startInit
    public static p p1(Context context) {
        return new p();
    }

    public static a0 receivedHandler() {
        return receivedHandler;
    }

    public static z openedHandler() {
        return openedHandler;
    }

    public static String getUserId() {
        return null;
    }

    // Builder
    public static class p {
        private a0 received;
        private z opened;

        // setNotificationReceivedHandler
        public p d(a0 handler) {
            received = handler;
            return this;
        }

        // setNotificationOpenedHandler
        public p c(z handler) {
            opened = handler;
            return this;
        }

        // inFocusDisplaying
        public p a(b0 option) {
            return this;
        }

        // unsubscribeWhenNotificationsAreDisabled
        public p e(boolean unsubscribe) {
            return this;
        }

        // init
        public void b() {
            receivedHandler = received;
            openedHandler = opened;
        }
    }

    // OSInFocusDisplayOption
    public enum b0 { None, InAppAlert, Notification }

    // NotificationReceivedHandler
    public interface a0 {
        void a(v0 notification);
    }

    // NotificationOpenedHandler
    public interface z {
        void a(z0 result);
    }
}
