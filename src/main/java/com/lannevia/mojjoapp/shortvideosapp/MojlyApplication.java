/*
 * Sets up process-wide services when the app process starts: the networking library, ad request
 * settings with test device IDs, OneSignal push with a received handler and an opened handler, and
 * a shared ExoPlayer SimpleCache. The evictor, database provider and cache sit in public static
 * fields, so any class in the process reaches the same instances. onCreate builds each one only
 * while its field is still null, then wipes the cache directory if the reported cache space
 * reaches the threshold.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MojlyApplication extends Application {

    /**
     * 90 * 1024 * 1024 = 94,371,840 bytes. The product is computed as an int and fits, then
     * widened to long. The evictor removes least recently used entries once the cache grows past
     * this size.
     */
    public static Long cacheSizeBytes = (long)(90*1024*1024);
    public static LeastRecentlyUsedCacheEvictor evictor = null;
    public static ExoDatabaseProvider databaseProvider = null;
    public static SimpleCache simpleCache;

    /**
     * Depth-first: children are deleted before their directory, since File.delete fails on a
     * non-empty directory. It stops at the first failed child and returns false, leaving the
     * remaining entries in place. A null or nonexistent path returns false.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
            return fileOrDirectory.delete();

        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * Removes the whole cache directory, the directory itself included, and prints and swallows
     * any exception. The finalization and GC calls afterwards are only requests to the runtime.
     */
    public void clearCache() {
        try { deleteRecursive(getCacheDir()); } catch (Exception e) { e.printStackTrace(); }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidNetworking.initialize(getApplicationContext());


        // Ad requests from the device IDs in this list are served test ads.
        List<String> testDeviceIds = Arrays.asList(AppUtils.testDeviceId);
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(testDeviceIds);
        RequestConfiguration configuration = builder.build();
        MobileAds.setRequestConfiguration(configuration);

        // Both handlers and the display options are set on the builder, so they must come before
        // init(). With Notification in-focus display, a system notification still appears while
        // the app is in the foreground.
        OneSignal.Builder oneSignalBuilder = OneSignal.startInit(this);
        oneSignalBuilder.setNotificationReceivedHandler(new NotificationReceivedHandler());
        oneSignalBuilder.setNotificationOpenedHandler(new NotificationOpenedHandler());
        oneSignalBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        oneSignalBuilder.unsubscribeWhenNotificationsAreDisabled(true);
        oneSignalBuilder.init();

        //initialize simpleCache and other resources
        if (evictor == null) evictor = new LeastRecentlyUsedCacheEvictor(cacheSizeBytes);
        // The null checks keep one instance per process. ExoPlayer allows only one SimpleCache per
        // folder, and a second instance on getCacheDir() would throw.
        if (databaseProvider == null) databaseProvider = new ExoDatabaseProvider(this);

        if (simpleCache == null) {
            simpleCache = new SimpleCache(
                    getCacheDir(),
                    evictor,
                    databaseProvider
            );

            long currentCacheSize = simpleCache.getCacheSpace();
            // The threshold is 400,207,768 bytes. That is more than four times cacheSizeBytes
            // (94,371,840), so clearing runs only when getCacheSpace() reports a total that far past the
            // configured size.
            if (currentCacheSize >= 400207768L) {
                clearCache();
            }

            // Logs the size again, after any clearing.
            Log.i("TAG", "onCreate: " + simpleCache.getCacheSpace());

        }

    }


    /**
     * Copies every payload field into locals, but only the notification ID and the optional
     * "customkey" value are used, and only for logging.
     */
    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {

            OSNotificationPayload notificationData = notification.payload;
            JSONObject data = notificationData.additionalData;
            String notificationID = notificationData.notificationID;
            String title = notificationData.title;
            String body = notificationData.body;
            String bigPicture = notificationData.bigPicture;
            String smallIcon = notificationData.smallIcon;
            String largeIcon = notificationData.largeIcon;
            String smallIconAccentColor = notificationData.smallIconAccentColor;
            String sound = notificationData.sound;
            String ledColor = notificationData.ledColor;
            int lockScreenVisibility = notificationData.lockScreenVisibility;
            String groupKey = notificationData.groupKey;
            String groupMessage = notificationData.groupMessage;
            String fromProjectNumber = notificationData.fromProjectNumber;
            String collapseId = notificationData.collapseId;

            Log.i("OneSignalExample", "NotificationID received: " + notificationID);

            if (data != null) {
                // The null fallback makes optString return null when the key is missing, so the
                // log runs only when the key is present.
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }

    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            OSNotificationPayload notificationData = result.notification.payload;
            JSONObject data = notificationData.additionalData;

            String url = notificationData.launchURL;
            // A launch URL opens in whatever app handles it through ACTION_VIEW. Without one,
            // MainActivity is opened instead.
            if (url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the
                // Application, not on an Activity. REORDER_TO_FRONT brings an existing instance
                // forward instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                // Code for opening the app on notification click.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }
    }

}
