/*
 * Robolectric tests of ProfileActivity against the test server. open starts the activity with a
 * user's extras. Each test then clicks, scrolls or pulls, and waits for the grid's adapter count,
 * since the loads finish later. count gives -1 while no adapter is set, so a grid that never
 * loaded (offline) differs from one that loaded empty (0). Offline is made either by nulling the
 * active network, which shows a dialog, or by stopping the server, which makes the load fail.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class UserProfileTest extends AppTestBase {

    /**
     * Passes the three extras the activity reads: userId, userName (null is allowed, see
     * unknownUserShowsFallbacks) and userProfile, an avatar URL on the test server.
     */
    private ProfileActivity open(String id, String name) {
        return start(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("userId", id)
                .putExtra("userName", name).putExtra("userProfile", server.baseUrl() + "NewUploads/profile/user101.jpg"));
    }

    static RecyclerView grid(android.app.Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    static int count(android.app.Activity a) {
        RecyclerView.Adapter<?> ad = grid(a).getAdapter();
        return ad == null ? -1 : ad.getItemCount();
    }

    /** The header names the user, the grid holds that user's videos newest first, a tap opens the pager there, home leaves. */
    @Test
    public void showsUserVideosAndOpensPager() {
        ProfileActivity a = open("101", "Asha Rao");
        waitUntil(() -> count(a) == 8);
        assertEquals("Asha Rao", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
        RecyclerView g = grid(a);
        assertEquals("54", texts(g).get(0));
        // Tapping position 1 must send that index and the whole list of eight, so the pager can
        // open on video 19 with the others around it.
        g.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = nextStarted();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        List<Data> list = (List<Data>) next.getSerializableExtra("mdata");
        assertEquals(8, list.size());
        assertEquals(19, list.get(1).getVideo_id());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    /** Paging: the end asks page 2 after 1 s and appends it; refresh reloads page 1 alone. */
    @Test
    public void pagesAndRefreshes() throws Exception {
        // Three uploads for user 101 go straight to the server before the activity opens, which
        // raises the user to 8 + 3 = 11 videos; each call runs synchronously and its response is
        // closed.
        for (int i = 0; i < 3; i++) {
            okhttp3.RequestBody f = okhttp3.RequestBody.create(null, new byte[]{1});
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "uploadData.php")
                    .post(new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM).addFormDataPart("id", "101")
                            .addFormDataPart("video", "v.mp4", f).addFormDataPart("thumb", "t.jpg", f).build()).build()).execute().close();
        }
        ProfileActivity a = open("101", "Asha Rao");
        // Page 1 holds 10 of the 11 videos, so one is left for page 2.
        waitUntil(() -> count(a) == 10);
        grid(a).scrollToPosition(9);
        // Scrolling to the last row asks for page 2 only after the 1 s delay, and 1100 ms passes
        // it.
        advance(1100);
        waitUntil(() -> count(a) == 11);
        // Page 2 holds the single remaining video, the oldest (id 1), appended at index 10.
        assertEquals(1, a.videos.get(10).getVideo_id());
        pull(a.findViewById(R.id.swiperefresh));
        advance(100);
        // The count drops back to 10, not 21, so refresh replaced the list with page 1 instead of
        // adding to it; its head is the newest upload, id 27.
        waitUntil(() -> count(a) == 10);
        assertEquals(27, a.videos.get(0).getVideo_id());
    }

    /** A user without name or videos: "Tiktok Lite" header and "No Videos Found.". */
    @Test
    public void unknownUserShowsFallbacks() {
        ProfileActivity a = open("999", null);
        // 0, not -1: the request succeeded and set an adapter that is empty.
        waitUntil(() -> count(a) == 0);
        assertEquals("Tiktok Lite", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
        assertTrue(texts(a.getWindow().getDecorView()).contains("No Videos Found."));
    }

    /** No network: the connection dialog instead of a request; "Later" leaves. */
    @Test
    public void noNetworkShowsDialog() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ProfileActivity a = open("101", "Asha Rao");
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Compared exactly, including the double space in the message.
        assertEquals("Please turn on Internet to  Enjoy Short video Indian App", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // The negative button is the one that leaves. The clock is moved 2 s so that whatever the
        // click scheduled has run before isFinishing is read.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(2000);
        assertTrue(a.isFinishing());
        // -1: the grid never got an adapter, so no load happened offline.
        assertEquals(-1, count(a));
    }

    /** The first load fails (no network), then a pull loads the user's videos. */
    @Test
    public void refreshAfterFailedLoad() {
        server.stop();
        ProfileActivity a = open("101", "Asha Rao");
        waitUntil(() -> texts(a.getWindow().getDecorView()).contains("No Videos Found."));
        // The server comes back before the pull, so only the refresh can fill the grid with user
        // 101's eight videos.
        reconnect();
        pull(a.findViewById(R.id.swiperefresh));
        advance(100);
        waitUntil(() -> count(a) == 8);
    }

    /** Offline, "Try Again" reopens the same user's profile. */
    @Test
    public void tryAgainKeepsTheUser() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open("101", "Asha Rao");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(0);
        // The retry must carry the same userId, 101.
        assertEquals("101", nextStarted().getStringExtra("userId"));
    }
}
