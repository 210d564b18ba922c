/*
 * Drives the Recent tab, a two-column grid of the newest videos in which cells 2, 7, 12 and so on
 * (p % 5 == 2) are ad slots. open() selects the tab and stores the fragment and grid in shared
 * fields the helpers read. Grid cells and video positions therefore differ: page 1 is 12 cells
 * holding 10 videos, and page 2 brings 25 cells holding 20. videoId() reads the chosen video
 * through the intent's own position into its list, so tests compare ids without counting ads.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.fragments.RecentVideosFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Recent tab of MainActivity's Home page (newest first: 24 by Asha Rao, 23, 22, 21 by Ben Carter, ...). */
public class RecentFeedTest extends AppTestBase {
    MainActivity main;
    Fragment recent;
    RecyclerView grid;

    /** Starts MainActivity, picks the "Recent" tab and waits for page 1 of the grid. */
    void open() {
        main = start(MainActivity.class, null);
        // Takes the first fragment as the home screen; tab 1 must read "Recent" before it is
        // selected.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        TabLayout.Tab tab = ((TabLayout) home.getView().findViewById(R.id.tabLout)).getTabAt(1);
        assertEquals("Recent", tab.getText());
        tab.select();
        // The lambda also assigns recent, so once the wait ends the field holds the
        // RecentVideosFragment.
        waitUntil(() -> (recent = home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecentVideosFragment).findFirst().orElse(null)) != null);
        grid = recent.getView().findViewById(R.id.recyclerview);
        // 12 cells: the 10 videos of page 1 plus ad slots 2 and 7.
        waitUntil(() -> count() == 12 && grid.getChildCount() > 0);
    }

    int count() {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /** Taps the grid cell and returns the intent it starts. */
    Intent tap(int position) {
        PopularFeedTest.item(this, grid, position).performClick();
        return nextStarted();
    }

    @SuppressWarnings("unchecked")
    static int videoId(Intent pager) {
        return ((List<Data>) pager.getSerializableExtra("mdata")).get(pager.getIntExtra("position", -1)).video_id;
    }

    /** A 2-column grid of the newest videos; a tap opens VideoListActivity at that item; search opens SearchActivity. */
    @Test
    public void gridOpensPagerAtTappedVideo() {
        open();
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Asha Rao", ((TextView) PopularFeedTest.item(this, grid, 0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("Ben Carter", ((TextView) PopularFeedTest.item(this, grid, 4).findViewById(R.id.user_name)).getText().toString());
        Intent pager = tap(4);
        assertEquals(VideoListActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(21, videoId(pager));
        shadowOf(main).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Guards paging (page 2 when the end shows) and refresh (page 1 again into a new list, then page 2 again). */
    @Test
    public void pagesAtTheEndAndRefreshStartsAgain() {
        open();
        for (int round = 0; round < 2; round++) {
            // Scrolling to cell 11, the last of page 1, asks for page 2; cells grow from 12 to 25.
            PopularFeedTest.item(this, grid, 11);
            advance(100);
            waitUntil(() -> count() == 25);
            Intent pager = tap(13);
            // Cell 13 follows ad slot 12 and holds the 11th video, id 14; the pager gets all 20
            // videos.
            assertEquals(14, videoId(pager));
            assertEquals(20, ((List<?>) pager.getSerializableExtra("mdata")).size());
            PopularFeedTest.item(this, grid, 0);
            pull(recent.getView().findViewById(R.id.swiperefresh));
            // The refresh empties the list before page 1 comes back.
            assertEquals(0, count());
            advance(100);
            waitUntil(() -> count() == 12);
            // The second round repeats all this to show paging restarts after a refresh.
            assertEquals(24, videoId(tap(0)));
        }
    }

    /** Guards the offline path: a refresh without network shows the dialog; Later closes the screen. */
    @Test
    public void noNetworkShowsDialog() {
        open();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pull(recent.getView().findViewById(R.id.swiperefresh));
        advance(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> texts(dialog.getWindow().getDecorView()).containsAll(List.of("Internet Connection Error", "Try Again", "Later")));
        // Later finishes the activity without starting another, unlike Try Again.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(main::isFinishing);
        assertNull(nextStarted());
    }

    /** A refresh that fails (server down) stops the spinner and says so. */
    @Test
    public void failedRefreshStopsSpinner() {
        open();
        server.stop();
        SwipeRefreshLayout refresh = recent.getView().findViewById(R.id.swiperefresh);
        // Turning the spinner on first makes the wait show the app turned it off.
        refresh.setRefreshing(true);
        pull(refresh);
        advance(100);
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals("Something went wrong, Please refresh the page.", ShadowToast.getTextOfLatestToast());
    }

    /** Every video of page 1 shows in the grid beside the ad slots (2 and 7), and a tap opens the pager at it. */
    @Test
    public void gridShowsEveryVideoBesideAdSlots() {
        open();
        List<Integer> ids = new java.util.ArrayList<>();
        // Cells 2 and 7 are skipped as ad slots; the other ten must give ids 24 down to 15 in
        // order.
        for (int p = 0; p < 12; p++) if (p % 5 != 2) ids.add(videoId(tap(p)));
        assertEquals(List.of(24, 23, 22, 21, 20, 19, 18, 17, 16, 15), ids);
    }
}
