/*
 * Sets up the environment every screen test shares and gives tests helpers for time and views.
 * startHost runs before each test: it starts a fresh server, points the app at it, sets the device
 * id and lays out storage paths. stopHost stops that server afterwards. Tests drive screens with
 * start, wait on background work with waitUntil or settle, move the main looper's clock with
 * advance, and read results through nextStarted and texts.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The host's part for every test: the stand-in server on 127.0.0.1 with RetrofitInstance.baseUrl
 * pointed at it, a device id, shared storage where a device has it, and Retrofit on its Android
 * platform (it looks for the Dalvik VM to post its callbacks to the main thread).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Written as the device's ANDROID_ID, so tests can compare it with the device-id the app sends
     * to the server.
     */
    protected static final String DEVICE = "test-device";
    protected StubServer server;
    protected Application app;
    protected File pictures;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        RetrofitInstance.baseUrl = server.baseUrl();
        // Cleared together with the new baseUrl, so an Api built against an earlier server is not
        // reused.
        RetrofitInstance.api = null;
        String vm = System.getProperty("java.vm.name");
        // The property reads Dalvik only while this Builder is made and then gets its real value
        // back, so only Retrofit's platform choice sees the change.
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        // The user allows storage when the app asks (a refusal test denies it itself).
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // External storage is rooted at the Pictures folder's parent, so the app's base path under
        // Pictures lies inside the storage the app is told about.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        AppUtils.basePath = pictures + "/" + AppConstants.appFolderName;
        AppUtils.whatsappSaveDir = new File(AppUtils.basePath + "/WhatsApp");
        // FileProvider keeps the storage roots of the first test that shared a file.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs the main looper (and real time for the server and background tasks) until the condition holds. */
    protected void waitUntil(BooleanSupplier condition) {
        // Gives fifteen seconds of real time at most. The condition is checked after each idle, so
        // one that already holds returns after a single pass, which is how a constant true
        // condition just drains the looper.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits until the AsyncTasks started so far have handed back their results (they run one at a time). */
    protected void settle() {
        boolean[] done = {false};
        new android.os.AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... v) { return null; }
            // This empty task queues behind the earlier ones, so its flag is set only after their
            // results have been handed back.
            protected void onPostExecute(Void v) { done[0] = true; }
        }.execute();
        waitUntil(() -> done[0]);
    }

    /** The network back after server.stop(). */
    protected void reconnect() {
        server = StubServer.start(0);
        RetrofitInstance.baseUrl = server.baseUrl();
        RetrofitInstance.api = null;
    }

    protected void advance(long millis) {
        // Runs the main-looper tasks that fall due within millis and moves the clock on by that
        // much; delayed posts such as a 1 s paging delay need this.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A pull to refresh: what SwipeRefreshLayout calls when its spinner animation (which needs drawing) ends. */
    protected static void pull(View refresh) {
        // Only the listener is called, so the layout's refreshing state is not set; a test that
        // needs the spinner on sets it first.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts of the TextViews under view that show on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view, or one with no area on screen, hides its whole subtree, so nothing under
        // it is collected.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
