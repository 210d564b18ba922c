/*
 * Robolectric tests of VideoListActivity, opened the way the Recent grid opens it. open() builds a
 * RecentFeedTest on this test's app, taps it, and starts the pager with the tap's intent. It then
 * keeps the activity and its list in fields that page, text and player read, so open must run
 * first. server(key) reads video 21's counters from the test server to check that each action
 * reached it.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lannevia.mojjoapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** VideoListActivity as the Recent grid opens it at position 3 (video 21 by Ben Carter, clip3.mp4, 66 likes). */
public class VideoPagerTest extends AppTestBase {
    VideoListActivity pager;
    RecyclerView list;

    void open() {
        RecentFeedTest recent = new RecentFeedTest();
        recent.app = app;
        recent.open();
        pager = start(VideoListActivity.class, recent.tap(4));
        list = pager.findViewById(R.id.recyclerview);
    }

    View page(int position) {
        return PopularFeedTest.item(this, list, position);
    }

    String text(int position, int id) {
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    int server(String key) {
        // This method has the same name as the inherited server field; Java keeps method and field
        // names apart, so server.video here still means the field. A key the video lacks gives
        // null, and unboxing it throws NullPointerException.
        return (Integer) server.video(21).get(key);
    }

    PlayerView player(int position) {
        return page(position).findViewById(R.id.player_view);
    }

    /** Opens at the tapped video and plays it, a swipe plays the next one, close leaves. */
    @Test
    public void opensAtPositionAndPlays() {
        open();
        assertEquals("#funny #short clip 21", text(3, R.id.tags));
        assertEquals("@ Ben Carter", text(3, R.id.user_name));
        PlayerView third = player(3);
        assertTrue(third.getPlayer().getPlayWhenReady());
        assertEquals("#festival #short clip 20", text(4, R.id.tags));
        assertTrue(player(4).getPlayer().getPlayWhenReady());
        // Each page has its own player, and the next page's player is already set to play.
        assertNotSame(third.getPlayer(), player(4).getPlayer());
        pager.findViewById(R.id.im_close).performClick();
        assertTrue(pager.isFinishing());
    }

    /** Guards the pager's actions: download counted once ("Already Downloaded" after), shares, follow, avatar, report reasons. */
    @Test
    public void actionsCountOnServer() {
        open();
        page(3).findViewById(R.id.download).performClick();
        File saved = new File(pictures, AppConstants.downloadFolder + "/clip3.mp4");
        // The count goes from 1 to 2 on the server and on the page, and the saved file must hold
        // bytes, not just exist.
        waitUntil(() -> server("downloads") == 2 && saved.length() > 0 && "2".equals(text(3, R.id.download_count)));
        // A second tap is refused with a toast and, as checked at the end, leaves the server count
        // at 2.
        page(3).findViewById(R.id.download).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        page(3).findViewById(R.id.share).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        advance(3000);
        waitUntil(() -> server("shares") == 2 && "2".equals(text(3, R.id.share_count)));
        page(3).findViewById(R.id.wpDownload).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.whatsapp", nextStarted().getPackage());
        page(3).findViewById(R.id.follow_user).performClick();
        assertEquals("Coming Soon.", ShadowToast.getTextOfLatestToast());
        page(3).findViewById(R.id.user_profile).performClick();
        // The avatar opens its owner's profile: Ben Carter's id is 102.
        assertEquals("102", nextStarted().getStringExtra("userId"));
        assertEquals(2, server("downloads"));
        // One report per reason, each sent as video id, reason and device; the spellings must
        // match what is sent.
        assertEquals(List.of("21 Vulger " + DEVICE, "21 Fake " + DEVICE, "21 Cringe " + DEVICE, "21 Other " + DEVICE),
                PopularFeedTest.reportEachReason(this, page(3)));
    }

    /** Guards the double tap (heart shown, still playing, one like) and the like button's unlike after it. */
    @Test
    public void doubleTapLikesAndButtonUnlikes() {
        open();
        ViewGroup layout = page(3).findViewById(R.id.mainlayout);
        // Counted before the tap, so the heart that the double tap adds is the child at this
        // index.
        int children = layout.getChildCount();
        PopularFeedTest.doubleTap(player(3));
        assertNotNull(((ImageView) layout.getChildAt(children)).getDrawable());
        assertTrue(player(3).getPlayer().getPlayWhenReady());
        // One like: 66 becomes 67 on the server and on the page.
        waitUntil(() -> server.isLiked(21, DEVICE) && "67".equals(text(3, R.id.likes_count)));
        assertTrue(page(3).findViewById(R.id.like_button).isSelected());
        page(3).findViewById(R.id.like_button).performClick();
        // The button now unlikes, which brings both back to 66.
        waitUntil(() -> !server.isLiked(21, DEVICE) && "66".equals(text(3, R.id.likes_count)));
        assertEquals(66, server("likes"));
        assertFalse(page(3).findViewById(R.id.like_button).isSelected());
    }

    /** The player made to read a page's video size is released once read. */
    @Test
    public void sizeProbeIsReleased() {
        RecentFeedTest recent = new RecentFeedTest();
        recent.app = app;
        recent.open();
        Intent tap = recent.tap(3);
        // The create listener is set after the tap, so only the players the pager creates are
        // collected.
        List<org.robolectric.shadows.ShadowMediaPlayer> made = new java.util.ArrayList<>();
        // An empty MediaInfo for every source lets ShadowMediaPlayer accept any data source, which
        // it otherwise refuses.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((mp, shadow) -> made.add(shadow));
        start(VideoListActivity.class, tap);
        // At least one player must exist, or the END check below would pass on nothing.
        assertFalse(made.isEmpty());
        made.forEach(mp -> assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, mp.getState()));
    }

    /** A download whose count request fails keeps the shown count. */
    @Test
    public void failedDownloadCountKeepsCount() {
        open();
        // The server is stopped after the pager has loaded, so only the count request fails and
        // the count stays at its starting 1.
        server.stop();
        page(3).findViewById(R.id.download).performClick();
        settle();
        assertEquals("1", text(3, R.id.download_count));
    }
}
