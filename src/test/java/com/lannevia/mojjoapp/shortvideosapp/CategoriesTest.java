/*
 * Drives the category list screen and the per-category video list screen against the test server,
 * reading their grids through the count and grid helpers from UserProfileTest. Each test starts a
 * screen and waits for rows to arrive. It then checks the rows, the intent a tap starts, paging,
 * or recovery by pull to refresh after the server was stopped.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static com.lannevia.mojjoapp.shortvideosapp.UserProfileTest.count;
import static com.lannevia.mojjoapp.shortvideosapp.UserProfileTest.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import com.lannevia.mojjoapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CategoriesTest extends AppTestBase {

    /** The server's categories in a grid; a tap opens that category's videos. */
    @Test
    public void listsCategoriesAndOpensOne() {
        CategoryListActivity a = start(CategoryListActivity.class, new Intent(app, CategoryListActivity.class));
        waitUntil(() -> count(a) == 4);
        // Lets posted main-thread work finish, so the rows are laid out on screen before texts
        // reads them.
        advance(100);
        assertEquals(java.util.List.of("Funny", "Dance", "Music", "Festival"), texts(grid(a)));
        // Position 1 is the second category in the server's order, so the extra that follows must
        // be Dance.
        grid(a).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardView).performClick();
        Intent next = nextStarted();
        assertEquals(CatVideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Dance", next.getStringExtra("catName"));
    }

    /** "<name> videos" with that category's videos; a tap opens the pager at the item. */
    @Test
    public void showsCategoryVideosAndOpensPager() {
        CatVideoListActivity a = start(CatVideoListActivity.class, new Intent(app, CatVideoListActivity.class).putExtra("catName", "Dance"));
        assertTrue(texts(a.findViewById(R.id.toolbar)).contains("Dance videos"));
        waitUntil(() -> count(a) == 6);
        assertTrue(a.videoList.stream().allMatch(d -> d.getCatName().equals("Dance")));
        // The tap passes the whole list of six and the tapped index 3 to the pager, not just the
        // one item.
        grid(a).findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = nextStarted();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("position", -1));
        assertEquals(6, ((java.util.List<?>) next.getSerializableExtra("mdata")).size());
    }

    /** Paging: the end asks page 2 after 1 s, an empty page adds nothing and re-arms; refresh reloads page 1 without duplicates. */
    @Test
    public void pagingPastEndThenRefresh() {
        CatVideoListActivity a = start(CatVideoListActivity.class, new Intent(app, CatVideoListActivity.class).putExtra("catName", "Music"));
        waitUntil(() -> count(a) == 6);
        grid(a).scrollToPosition(5);
        // 1100 ms covers the 1 s delay before page 2 is asked.
        advance(1100);
        // Page reaching 3 while the count stays at 6 shows that the page 2 reply came back empty
        // and the screen is armed to page again.
        waitUntil(() -> a.page == 3 && count(a) == 6);
        pull(a.findViewById(R.id.swiperefresh));
        // The pull empties the list at once, before any reply arrives.
        assertEquals(0, count(a));
        advance(100);
        waitUntil(() -> count(a) == 6);
        // Six rows rather than twelve show that the reload replaced the old rows instead of adding
        // to them.
        assertEquals(23, a.videoList.get(0).getVideo_id());
    }

    /** No network at first (a toast), then a pull loads the categories. */
    @Test
    public void refreshAfterFailedLoad() {
        server.stop();
        CategoryListActivity a = start(CategoryListActivity.class, new Intent(app, CategoryListActivity.class));
        // A single toast means the failed first load was reported once.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        reconnect();
        pull(a.findViewById(R.id.swiperefresh));
        advance(100);
        waitUntil(() -> count(a) == 4);
    }

    /** No network at first (a toast), then a pull loads the category's videos. */
    @Test
    public void videosRefreshAfterFailedLoad() {
        server.stop();
        CatVideoListActivity a = start(CatVideoListActivity.class, new Intent(app, CatVideoListActivity.class).putExtra("catName", "Dance"));
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        reconnect();
        pull(a.findViewById(R.id.swiperefresh));
        advance(100);
        waitUntil(() -> count(a) == 6);
    }
}
