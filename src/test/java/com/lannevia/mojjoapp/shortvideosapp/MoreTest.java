/*
 * Checks each entry of the More tab, opened as tab 4 through TabTestBase, by tapping its view and
 * reading the toast, dialog, intent or server request that follows. clickOpens unwraps chooser
 * intents so their targets can be compared directly. confirm taps an AlertDialog's positive button
 * and lets its posted click run. fill completes and submits the song request form. Background work
 * such as the cache clear and the song upload is awaited through its toast, waitUntil or settle.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Model.ItemUser;
import com.lannevia.mojjoapp.shortvideosapp.fragments.MoreFragment;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.lannevia.mojjoapp.shortvideosapp.util.UserPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class MoreTest extends TabTestBase {

    private View open() {
        return openTab(4, MoreFragment.class).getView();
    }

    private Intent clickOpens(View v, int id) {
        v.findViewById(id).performClick();
        Intent i = nextStarted();
        // Share and mail entries go through a chooser whose wrapped intent holds the real target;
        // any other intent is returned as it is.
        return Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
    }

    /** Taps the latest dialog's positive button; AlertDialog posts the click to the main looper. */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition holds at once, so this is one idle of the main looper after the click.
        waitUntil(() -> true);
    }

    private static void fill(Dialog d, String name, String type, String song) {
        ((EditText) d.findViewById(R.id.name)).setText(name);
        ((EditText) d.findViewById(R.id.type)).setText(type);
        ((EditText) d.findViewById(R.id.songName)).setText(song);
        // Submit is tapped even when a field is empty, so the form's own check decides whether it
        // closes.
        d.findViewById(R.id.submit).performClick();
    }

    /** Each entry of the More page does its part; a song request reaches the server. */
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        View v = open();
        assertEquals("market://details?id=" + app.getPackageName(), clickOpens(v, R.id.llRateUs).getDataString());
        Intent mail = clickOpens(v, R.id.llFeedback);
        assertEquals("Send us Mail", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(AppUtils.supportEmail), List.of(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals(AppUtils.privacyPolicyUrl, clickOpens(v, R.id.llPolicy).getDataString());
        v.findViewById(R.id.disclaimer).performClick();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        disclaimer.findViewById(R.id.tvOk).performClick();
        assertFalse(disclaimer.isShowing());
        v.findViewById(R.id.mojlyapp).performClick();
        confirm();
        // This market link names AppUtils.appPackageName, not this app's own package as Rate us
        // does.
        assertEquals("market://details?id=" + AppUtils.appPackageName, nextStarted().getDataString());
        v.findViewById(R.id.requestCreator).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // A 10-byte file in the cache must be gone once the clear reports done.
        File cached = new File(app.getCacheDir(), "old.bin");
        Files.write(cached.toPath(), new byte[10]);
        v.findViewById(R.id.clearApp).performClick();
        // The clear runs off the main thread, so the test waits for its toast before it checks the
        // file.
        waitUntil(() -> "cache cleared".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        v.findViewById(R.id.requestSong).performClick();
        Dialog request = ShadowDialog.getLatestDialog();
        // The ampersand in the song name checks that the value reaches the server whole, not split
        // into separate fields.
        fill(request, "Asha", "song", "Rain & Sun");
        assertFalse(request.isShowing());
        waitUntil(() -> "Submitted.".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> got = server.requests().get(0);
        assertEquals(List.of("Asha", "song", "Rain & Sun", DEVICE), List.of(got.get("name"), got.get("type"), got.get("song-name"), got.get("device-id")));
    }

    /** Leaving the page while the cache clear and a song request run: both still end, and neither crashes. */
    @Test
    public void leavingWhileTasksRun() {
        MoreFragment f = openTab(4, MoreFragment.class);
        f.getView().findViewById(R.id.clearApp).performClick();
        f.getView().findViewById(R.id.requestSong).performClick();
        fill(ShadowDialog.getLatestDialog(), "Asha", "song", "Rain");
        // commitNow removes the fragment synchronously, so both running tasks finish after it is
        // gone.
        f.getFragmentManager().beginTransaction().remove(f).commitNow();
        // Waits for those tasks to hand back their results while the fragment is gone; the request
        // must still reach the server.
        settle();
        assertEquals("Rain", server.requests().get(0).get("song-name"));
    }

    /** A song request with an empty field is not sent and the form stays open. */
    @Test
    public void songRequestNeedsAllFields() {
        View v = open();
        v.findViewById(R.id.requestSong).performClick();
        Dialog request = ShadowDialog.getLatestDialog();
        // The type field is left empty; the toast and the still-open dialog show that nothing was
        // sent.
        fill(request, "Asha", "", "Rain");
        assertEquals("Please fill the all required data", ShadowToast.getTextOfLatestToast());
        assertTrue(request.isShowing());
    }

    /** Share app offers a copy of the APK from the cache; when the APK cannot be read, a link. */
    @Test
    public void shareAppSendsApkElseLink() {
        View v = open();
        File apk = new File(app.getApplicationInfo().sourceDir);
        v.findViewById(R.id.llShare).performClick();
        View share = ShadowDialog.getLatestDialog().findViewById(R.id.share_wp);
        share.performClick();
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.lannevia.mojjoapp.provider/cache/mojly.apk", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Equal lengths show that the whole APK was copied into the external cache before it was
        // shared.
        assertEquals(apk.length(), new File(app.getExternalCacheDir(), "Mojly/mojly.apk").length());
        // Pointing sourceDir at a missing file makes the copy fail, so the share falls back to a
        // link; the real path is put back right after the tap.
        app.getApplicationInfo().sourceDir = apk + ".gone";
        share.performClick();
        app.getApplicationInfo().sourceDir = apk.getPath();
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    /** Logout shows only when signed in; confirming signs out and restarts the screen signed out. */
    @Test
    public void logoutOnlyWhenSignedIn() {
        ItemUser user = new ItemUser();
        user.setId("101");
        new UserPrefs(app).saveUser(user);
        View v = open();
        assertEquals(View.VISIBLE, v.findViewById(R.id.logout).getVisibility());
        v.findViewById(R.id.logout).performClick();
        confirm();
        assertEquals("Logout Successful", ShadowToast.getTextOfLatestToast());
        assertFalse(new UserPrefs(app).isLoggedIn());
        // Logging out restarts MainActivity, so the tabs are rebuilt signed out.
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The tab is opened again because the old view was built while signed in.
        v = open();
        assertEquals(View.GONE, v.findViewById(R.id.logout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.myAccountText).getVisibility());
    }
}
