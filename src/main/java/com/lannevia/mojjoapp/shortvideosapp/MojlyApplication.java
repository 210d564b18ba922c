package com.lannevia.mojjoapp.shortvideosapp;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.google.android.exoplayer2.upstream.f0.t;
import com.google.android.exoplayer2.upstream.f0.u;
import com.google.android.gms.ads.n;
import com.google.android.gms.ads.q;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.onesignal.a1;
import com.onesignal.t1;
import com.onesignal.v0;
import com.onesignal.w0;
import com.onesignal.z0;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MojlyApplication extends Application {

    /**
     * 90 × 1024 × 1024 = 94,371,840 bytes, passed to the evictor.
     */
    public static Long cacheSizeBytes = (long)(90*1024*1024);
    public static t evictor = null;
    public static c.e.b.a.e1.c_2 databaseProvider = null;
    public static u simpleCache;

    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
            // A directory is deleted only after all of its children. The first child that fails
            // stops the walk and leaves the remaining entries in place.
            return fileOrDirectory.delete();

        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            // A null path, a missing path, or anything that is neither a file nor a directory
            // returns false.
            return false;
        }
    }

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


        List<String> testDeviceIds = Arrays.asList(AppUtils.testDeviceId);
        q.a_2 builder = new q.a_2();
        builder.b(testDeviceIds);
        q configuration = builder.a();
        n.d(configuration);

        t1.p oneSignalBuilder = t1.p1(this);
        oneSignalBuilder.d(new NotificationReceivedHandler());
        oneSignalBuilder.c(new NotificationOpenedHandler());
        oneSignalBuilder.a(t1.b0.Notification);
        oneSignalBuilder.e(true);
        oneSignalBuilder.b();

        //initialize simpleCache and other resources
        if (evictor == null) evictor = new t(cacheSizeBytes);
        // With these null checks, each static is built once per process and later calls reuse it.
        if (databaseProvider == null) databaseProvider = new c.e.b.a.e1.c_2(this);

        if (simpleCache == null) {
            simpleCache = new u(
                    getCacheDir(),
                    evictor,
                    databaseProvider
            );

            long currentCacheSize = simpleCache.f();
            // The threshold is 400,207,768 bytes. That is more than four times cacheSizeBytes
            // (94,371,840), so clearing runs only when f() reports a total that far past the
            // configured size.
            if (currentCacheSize >= 400207768L) {
                // clearCache deletes the whole getCacheDir() tree, which is the same directory
                // just passed to the constructor above.
                clearCache();
            }

            Log.i("TAG", "onCreate: " + simpleCache.f());

        }

    }


    private class NotificationReceivedHandler implements t1.a0 {
        @Override
        public void a(v0 notification) {

            a1 notificationData = notification.a;
            JSONObject data = notificationData.f;
            String notificationID = notificationData.a;
            String title = notificationData.d;
            String body = notificationData.e;
            String largeIcon = notificationData.i;
            String bigPicture = notificationData.g;
            String smallIcon = notificationData.h;
            String sound = notificationData.j;
            String ledColor = notificationData.l;
            String lockScreenVisibility = notificationData.m;
            int androidNotificationId = notificationData.n;
            String group = notificationData.o;
            String collapse_id = notificationData.p;
            String fromProjectNumber = notificationData.r;
            String notificationSound = notificationData.t;

            Log.i("OneSignalExample", "NotificationID received: " + notificationID);

            if (data != null) {
                // With a null fallback, an absent key skips the log instead of logging an empty
                // value.
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }

    private class NotificationOpenedHandler implements t1.z {

        @Override
        public void a(z0 result) {
            w0.a_2 actionType = result.b.a;
            a1 notificationData = result.a.a;
            JSONObject data = notificationData.f;

            String url = notificationData.k;
            // A launch URL takes precedence. Without one, the notification opens MainActivity.
            if (url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed because the activity starts from the application context, not
                // from an activity. REORDER_TO_FRONT brings an existing instance forward.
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
