/*
 * Drives the Popular tab of the home screen against the stub server and checks both what the list
 * shows and what the server records. Each test calls open() first, which fills the shared main and
 * feed fields that every other helper reads. Items are always fetched again through
 * item(position), which scrolls and waits for layout, because a view held across a scroll, refresh
 * or reload can be recycled for another position. Delayed behaviour such as paging, the pause
 * after a tap and share counting is reached by advancing the clock before waiting on a condition.
 * The static helpers take their test and list as arguments so other feed tests can reuse them.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.fragments.HomeFragment;
import com.lannevia.mojjoapp.shortvideosapp.fragments.PopularVideosFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The Popular tab of MainActivity's Home page (most liked first: clip 7 with 72 likes, clip1.mp4). */
public class PopularFeedTest extends AppTestBase {
    /**
     * Set by open(); the activity whose fragment tree popular() searches.
     */
    MainActivity main;
    /**
     * The Popular tab's list, looked up inside the fragment's view once that exists; count() and
     * item() read it.
     */
    RecyclerView feed;

    /**
     * Waits in two stages: first for the fragment and its view, since the list cannot be found
     * before the view exists, then for page 1 to hold exactly 10 items with at least one child
     * laid out, so later item() calls find a real view.
     */
    void open() {
        main = start(MainActivity.class, null);
        waitUntil(() -> popular() != null && popular().getView() != null);
        feed = popular().getView().findViewById(R.id.recyclerview);
        waitUntil(() -> count() == 10 && feed.getChildCount() > 0);
    }

    /**
     * Walks the activity's fragments to the HomeFragment and then through its children, returning
     * null until a PopularVideosFragment is among them; open() polls on that null.
     */
    Fragment popular() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof PopularVideosFragment) return c;
        return null;
    }

    /**
     * Returns 0 while no adapter is set, so wait conditions can poll before the first response
     * without a null reference.
     */
    int count() {
        return feed.getAdapter() == null ? 0 : feed.getAdapter().getItemCount();
    }

    /**
     * scrollToPosition only requests the scroll; the view exists after the next layout pass, hence
     * the wait before reading it.
     */
    static View item(AppTestBase t, RecyclerView list, int position) {
        list.scrollToPosition(position);
        t.waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    View item(int position) {
        return item(this, feed, position);
    }

    String text(int position, int id) {
        return ((TextView) item(position).findViewById(id)).getText().toString();
    }

    /**
     * Reads one counter of a video from the stub server; the cast and unboxing throw a
     * NullPointerException if the key is absent.
     */
    int server(int id, String key) {
        return (Integer) server.video(id).get(key);
    }

    /**
     * One event at (100, 200) with down time down and event time down + at, so a shared down value
     * ties an ACTION_DOWN to its ACTION_UP.
     */
    static void touch(View v, long down, long at, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + at, action, 100, 200, 0));
    }

    /**
     * Two down/up pairs 100 ms apart, each up 10 ms after its down: events at t, t+10, t+100 and
     * t+110.
     */
    static void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        for (long d : new long[] {t, t + 100}) {
            touch(v, d, 0, MotionEvent.ACTION_DOWN);
            touch(v, d, 10, MotionEvent.ACTION_UP);
        }
    }

    /** Opens the report sheet of the shown item for each radio choice and returns the reasons the server got. */
    static List<String> reportEachReason(AppTestBase t, View item) {
        // Radio order matches the reasons reportSendsChosenReason expects: Vulger, Fake, Cringe,
        // Other.
        int[] radios = {R.id.vulger, R.id.fake, R.id.cringe, R.id.other};
        for (int i = 0; i < radios.length; i++) {
            // The sheet is opened again for every reason because submitting closes it, as the
            // assertion after submit checks.
            item.findViewById(R.id.report).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(radios[i]).performClick();
            sheet.findViewById(R.id.submit).performClick();
            assertFalse(sheet.isShowing());
            // Effectively final copy for the lambda; after the first submit the server must hold 1
            // report, after the fourth 4.
            int sent = i + 1;
            t.waitUntil(() -> t.server.reports().size() == sent && "Report Submitted".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toast makes the next round wait for its own "Report Submitted" instead
            // of passing on this one.
            ShadowToast.reset();
        }
        List<String> reasons = new ArrayList<>();
        // Each report becomes "id reason device-id", e.g. "7 Fake " followed by the device id, in
        // the order the server received them.
        t.server.reports().forEach(r -> reasons.add(r.get("id") + " " + r.get("reason") + " " + r.get("device-id")));
        return reasons;
    }

    /** Page 1 most liked first and playing, a like counted on the server, follow toast, avatar opens the profile. */
    @Test
    public void showsPopularVideosAndLikeCountsOnServer() {
        open();
        assertEquals("#music #short clip 7", text(0, R.id.tags));
        assertEquals("@ Asha Rao", text(0, R.id.user_name));
        // The top item is clip 7, the most liked with 72.
        assertEquals("72", text(0, R.id.likes_count));
        // playWhenReady on the top item's player shows it starts playing without any tap.
        assertTrue(((PlayerView) item(0).findViewById(R.id.player_view)).getPlayer().getPlayWhenReady());
        item(0).findViewById(R.id.like_button).performClick();
        // The wait needs both the server counter and the label at 73, so a label changed without a
        // server write does not pass.
        waitUntil(() -> server(7, "likes") == 73 && "73".equals(text(0, R.id.likes_count)));
        item(0).findViewById(R.id.follow_user).performClick();
        assertEquals("Coming Soon.", ShadowToast.getTextOfLatestToast());
        item(0).findViewById(R.id.user_profile).performClick();
        // The avatar click starts the profile with the id as a string extra, "101" for this item.
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("101", profile.getStringExtra("userId"));
    }

    /** Guards the counters: download saves and counts once ("Already Downloaded" after); share and WhatsApp share the file. */
    @Test
    public void downloadAndShareCountOnServer() {
        open();
        item(0).findViewById(R.id.download).performClick();
        // The file is expected in the download folder under pictures, named as on the server.
        File saved = new File(pictures, AppConstants.downloadFolder + "/clip1.mp4");
        // Downloads go from 2 to 3, and the wait also needs a non-empty file on disk.
        waitUntil(() -> server(7, "downloads") == 3 && saved.length() > 0 && "3".equals(text(0, R.id.download_count)));
        item(0).findViewById(R.id.download).performClick();
        // The second click is turned away, and the counter is checked still at 3 at the end.
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        item(0).findViewById(R.id.share).performClick();
        // The share intent starts asynchronously, so the test waits for it before taking it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = nextStarted();
        // The started intent is a chooser wrapping an ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The share count only moves from 3 to 4 after the clock is moved 3000 ms forward.
        advance(3000);
        waitUntil(() -> server(7, "shares") == 4 && "4".equals(text(0, R.id.share_count)));
        item(0).findViewById(R.id.wpDownload).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The wpDownload button targets a single external package and adds no download: the server
        // still counts 3.
        assertEquals("com.whatsapp", nextStarted().getPackage());
        assertEquals(3, server(7, "downloads"));
    }

    /** Guards like toggling (like, unlike: server and flag) and the double tap: heart shown each time, one like only. */
    @Test
    public void likeTogglesAndDoubleTapLikesOnce() {
        open();
        item(0).findViewById(R.id.like_button).performClick();
        // The like is recorded on the server under DEVICE and the label rises from 72 to 73.
        waitUntil(() -> server.isLiked(7, DEVICE) && "73".equals(text(0, R.id.likes_count)));
        assertTrue(item(0).findViewById(R.id.like_button).isSelected());
        item(0).findViewById(R.id.like_button).performClick();
        // A second click removes the server's like and brings the label back to 72.
        waitUntil(() -> !server.isLiked(7, DEVICE) && "72".equals(text(0, R.id.likes_count)));
        assertFalse(item(0).findViewById(R.id.like_button).isSelected());
        for (int round = 0; round < 2; round++) {
            // Each round starts 400 ms after the last, so the two double taps are separate
            // gestures.
            advance(400);
            ViewGroup layout = item(0).findViewById(R.id.mainlayout);
            // The heart image is appended to mainlayout, so it is expected at the old child count.
            int children = layout.getChildCount();
            doubleTap(item(0).findViewById(R.id.player_view));
            assertNotNull(((ImageView) layout.getChildAt(children)).getDrawable());
            // The first round likes (72 to 73); the second, on a liked video, must leave it liked
            // instead of toggling.
            waitUntil(() -> server.isLiked(7, DEVICE) && "73".equals(text(0, R.id.likes_count)));
            assertTrue(item(0).findViewById(R.id.like_button).isSelected());
        }
        // After two double taps the server still counts one like.
        assertEquals(73, server(7, "likes"));
    }

    /** Guards the gestures: a tap pauses (200 ms later) and plays; long press offers mail report, No Interest (reload), Cancel. */
    @Test
    public void tapPausesAndPlaysLongPressShowsOptions() {
        open();
        PlayerView player = item(0).findViewById(R.id.player_view);
        // The first tap pauses and the second resumes; playing is the expected playWhenReady after
        // each.
        for (boolean playing : new boolean[] {false, true}) {
            long t = SystemClock.uptimeMillis();
            touch(player, t, 0, MotionEvent.ACTION_DOWN);
            touch(player, t, 10, MotionEvent.ACTION_UP);
            // The pause lands 200 ms after the tap, so 400 ms covers it.
            advance(400);
            assertEquals(playing, player.getPlayer().getPlayWhenReady());
        }
        RecyclerView.Adapter<?> before = feed.getAdapter();
        // Options are picked as Cancel, Report Video, No Interest, so the reload comes last and
        // the mail intent is the one nextStarted returns.
        for (int option : new int[] {2, 0, 1}) {
            long t = SystemClock.uptimeMillis();
            touch(player, t, 0, MotionEvent.ACTION_DOWN);
            // Holding 1000 ms before the up makes the touch a long press.
            advance(1000);
            touch(player, t, 1000, MotionEvent.ACTION_UP);
            AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView list = options.getListView();
            assertEquals("[Report Video, No Interest, Cancel]", List.of(list.getAdapter().getItem(0), list.getAdapter().getItem(1), list.getAdapter().getItem(2)).toString());
            // A null view is enough; the option is chosen by position.
            list.performItemClick(null, option, option);
            waitUntil(() -> !options.isShowing());
        }
        Intent mail = nextStarted();
        assertEquals("message/rfc822", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // No Interest shows as a new adapter instance holding page 1 again.
        waitUntil(() -> feed.getAdapter() != before && count() == 10);
        assertEquals("#music #short clip 7", text(0, R.id.tags));
    }

    /** Guards the report sheet (ReportReasonListener): each radio choice sends its reason to addReport.php. */
    @Test
    public void reportSendsChosenReason() {
        open();
        assertEquals(List.of("7 Vulger " + DEVICE, "7 Fake " + DEVICE, "7 Cringe " + DEVICE, "7 Other " + DEVICE), reportEachReason(this, item(0)));
    }

    /** Guards paging (page 2 after the first screen, page 3 at item 10) and refresh (page 1 into a new list, then page 2 again). */
    @Test
    public void pagesNearTheEndAndRefreshStartsAgain() {
        open();
        // With the first screen shown, 1000 ms on the clock brings page 2: 10 to 20 items.
        advance(1000);
        waitUntil(() -> count() == 20);
        // Scrolling to item 10 asks for page 3, which adds 4, giving 24.
        assertEquals("#dance #short clip 2", text(10, R.id.tags));
        advance(1000);
        waitUntil(() -> count() == 24);
        // Scrolls back to the top before the pull.
        item(0);
        pull(popular().getView().findViewById(R.id.swiperefresh));
        // Refresh keeps only page 1, 10 items, and paging starts over at 20.
        waitUntil(() -> count() == 10);
        assertEquals("#music #short clip 7", text(0, R.id.tags));
        advance(1000);
        waitUntil(() -> count() == 20);
        assertEquals("#dance #short clip 2", text(10, R.id.tags));
    }

    /** Guards the offline path: a refresh without network shows the dialog; Try Again restarts the screen. */
    @Test
    public void noNetworkShowsDialog() {
        open();
        // Clearing the active network makes the app see no connection on the next refresh.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pull(popular().getView().findViewById(R.id.swiperefresh));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> texts(dialog.getWindow().getDecorView()).containsAll(List.of("Internet Connection Error", "Try Again", "Later")));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Try Again finishes this activity and starts MainActivity again.
        waitUntil(main::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A next page that fails (server down) is asked for again on the next scroll once the server is back. */
    @Test
    public void failedNextPageIsAskedAgain() {
        open();
        // The port is kept so the restarted server answers at the base URL the app already uses.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        advance(1000);
        // The failed page request shows up under the log tag "error server".
        waitUntil(() -> !ShadowLog.getLogsForTag("error server").isEmpty());
        // The field is replaced, so later server() calls read the new instance.
        server = StubServer.start(port);
        // Scrolling to the last item of page 1 asks for page 2 once more.
        item(9);
        advance(1000);
        waitUntil(() -> count() == 20);
        assertEquals("#dance #short clip 2", text(10, R.id.tags));
    }

    /** An unlike answered after a refresh emptied the list (network gone) changes nothing and does not crash. */
    @Test
    public void unlikeAnsweredAfterRefreshIsDropped() {
        open();
        item(0).findViewById(R.id.like_button).performClick();
        waitUntil(() -> "73".equals(text(0, R.id.likes_count)));
        item(0).findViewById(R.id.like_button).performClick();
        // The network is cut and a refresh pulled before the unlike's answer is handled.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pull(popular().getView().findViewById(R.id.swiperefresh));
        settle();
        // The unlike still reached the server; handling its answer against the emptied list must
        // not throw.
        assertFalse(server.isLiked(7, DEVICE));
    }

    /** A download while the server is down says it failed and keeps the count. */
    @Test
    public void failedDownloadKeepsCount() {
        open();
        server.stop();
        item(0).findViewById(R.id.download).performClick();
        settle();
        waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // The label keeps its page 1 value of 2.
        assertEquals("2", text(0, R.id.download_count));
    }

    /** A report that cannot reach the server is not told as submitted. */
    @Test
    public void failedReportIsNotShownAsSubmitted() {
        open();
        server.stop();
        // Clears toasts left by open(), so the wait below sees only the one the failed submit
        // raises.
        ShadowToast.reset();
        item(0).findViewById(R.id.report).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.fake).performClick();
        sheet.findViewById(R.id.submit).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
