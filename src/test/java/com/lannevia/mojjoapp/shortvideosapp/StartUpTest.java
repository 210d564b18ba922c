/*
 * Checks what MojlyApplication.onCreate sets up: a video cache over the app's cache directory with
 * a size limit, and the push received and opened handlers. startApp clears the three static cache
 * fields and calls onCreate again, so each start builds them afresh. cached writes a file of a
 * chosen length under cache/exo, so the space the cache measures can be set without writing real
 * content.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.stream.Collectors;

public class StartUpTest extends AppTestBase {

    private void startApp() {
        // Clearing the statics the assertions read means a non-null value afterwards can only come
        // from this onCreate call.
        MojlyApplication.evictor = null;
        MojlyApplication.databaseProvider = null;
        MojlyApplication.simpleCache = null;
        app.onCreate();
    }

    private File cached(long size) throws Exception {
        File file = new File(app.getCacheDir(), "exo/clip.exo");
        file.getParentFile().mkdirs();
        // setLength sets the size directly, without writing content, so even the 400 MB case stays
        // quick.
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) { f.setLength(size); }
        return file;
    }

    /** Start-up builds the video cache over getCacheDir() and registers both push handlers. */
    @Test
    public void startUpBuildsCacheAndPush() throws Exception {
        cached(1234);
        startApp();
        assertNotNull(MojlyApplication.evictor);
        assertNotNull(MojlyApplication.databaseProvider);
        // The reported space equals the 1234 bytes already in cache/exo, which shows the cache
        // opened over that folder.
        assertEquals(1234, MojlyApplication.simpleCache.getCacheSpace());
        assertNotNull(OneSignal.receivedHandler());
        assertNotNull(OneSignal.openedHandler());
    }

    /** The cache is kept just below 400207768 bytes and cleared at it. */
    @Test
    public void cacheClearedFromThreshold() throws Exception {
        // One byte below the limit the file survives a start; at exactly 400207768 bytes the next
        // start deletes it.
        File file = cached(400207767L);
        startApp();
        assertTrue(file.exists());
        // Rewrites the same path at the limit, so the second start is checked against this very
        // file.
        cached(400207768L);
        startApp();
        assertFalse(file.exists());
    }

    /** A received push is logged; an opened one views its launch URL, or opens MainActivity without one. */
    @Test
    public void pushReceivedAndOpened() throws Exception {
        OSNotification push = new OSNotification();
        push.payload = new OSNotificationPayload();
        push.payload.notificationID = "n1";
        push.payload.additionalData = new JSONObject("{\"customkey\":\"k1\"}");
        // The received handler logs the notification id and the customkey value under the
        // OneSignalExample tag.
        OneSignal.receivedHandler().notificationReceived(push);
        assertEquals("[NotificationID received: n1, customkey set with value: k1]", ShadowLog.getLogsForTag("OneSignalExample")
                .stream().map(l -> l.msg).collect(Collectors.toList()).toString());
        OSNotificationOpenResult open = new OSNotificationOpenResult();
        open.notification = push;
        open.action = new OSNotificationAction();
        // The launch URL is set after receipt and read again at open time, so the same
        // notification can be opened twice, with and without it.
        push.payload.launchURL = server.baseUrl() + "news";
        OneSignal.openedHandler().notificationOpened(open);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(push.payload.launchURL), view.getData());
        // With no launch URL the opened handler starts MainActivity instead of a view intent.
        push.payload.launchURL = null;
        OneSignal.openedHandler().notificationOpened(open);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
