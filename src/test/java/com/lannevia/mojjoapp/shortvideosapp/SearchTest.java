/*
 * Drives SearchActivity through its text box and search icon, reading results through count and
 * grid shared with UserProfileTest. count gives -1 while no search has run and 0 after a search
 * without results, and the tests rely on that difference. Results come in pages, the next only
 * once the end shows and 1 s has passed; a refresh or a new query discards what was loaded.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static com.lannevia.mojjoapp.shortvideosapp.UserProfileTest.count;
import static com.lannevia.mojjoapp.shortvideosapp.UserProfileTest.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;


import com.lannevia.mojjoapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    /**
     * A null text leaves the activity without any search, for checks of the state before one.
     */
    private SearchActivity search(String text) {
        SearchActivity a = start(SearchActivity.class, new Intent(app, SearchActivity.class));
        if (text != null) find(a, text);
        return a;
    }

    /**
     * Sets the text, then clicks the icon; the query runs only on the click.
     */
    private static void find(SearchActivity a, String text) {
        ((TextView) a.findViewById(R.id.et_search)).setText(text);
        a.findViewById(R.id.img_search).performClick();
    }

    /** Category names as suggestions; a query shows its results; a tap opens the pager; back leaves. */
    @Test
    public void suggestsSearchesAndOpensPager() {
        SearchActivity a = search(null);
        android.widget.AutoCompleteTextView input = a.findViewById(R.id.et_search);
        waitUntil(() -> input.getAdapter() != null);
        ListAdapter s = input.getAdapter();
        // The first four suggestions are category names in this order.
        assertEquals("Funny Dance Music Festival", s.getItem(0) + " " + s.getItem(1) + " " + s.getItem(2) + " " + s.getItem(3));
        find(a, "dance");
        waitUntil(() -> count(a) == 6);
        // A query naming a category returns only its videos: 6 for "dance".
        assertTrue(a.results.stream().allMatch(d -> d.getCatName().equals("Dance")));
        // The hint text is gone once results show.
        assertFalse(texts(a.getWindow().getDecorView()).contains("Search by tag, category or creator"));
        grid(a).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = nextStarted();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        // Here cells and list positions coincide, so cell 2 opens position 2 of all 6 results.
        assertEquals(2, next.getIntExtra("position", -1));
        assertEquals(6, ((java.util.List<?>) next.getSerializableExtra("mdata")).size());
        a.findViewById(R.id.img_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** Empty or blank text asks for text and searches nothing. */
    @Test
    public void emptySearchAsksForText() {
        // Blank text counts as empty: a toast, and count stays -1 even 2 s later.
        SearchActivity a = search("   ");
        assertEquals("Enter your text", ShadowToast.getTextOfLatestToast());
        advance(2000);
        assertEquals(-1, count(a));
    }

    /** Paging: the next page only once the end shows and after 1 s; refresh and a new query start again at page 1. */
    @Test
    public void pagesRefreshesAndRestarts() {
        SearchActivity a = search("#short");
        waitUntil(() -> count(a) == 10);
        android.view.View bar = a.findViewById(R.id.progressBar);
        assertEquals(android.view.View.GONE, bar.getVisibility());
        grid(a).scrollToPosition(9);
        advance(100);
        // The bar shows as soon as the end is reached, but the count holds at 10 until the 1 s
        // delay passes.
        assertEquals(android.view.View.VISIBLE, bar.getVisibility());
        assertEquals(10, count(a));
        advance(1000);
        waitUntil(() -> count(a) == 20);
        // Page 2 starts at index 10 with id 14.
        assertEquals(14, a.results.get(10).getVideo_id());
        grid(a).scrollToPosition(19);
        // 1100 ms covers the 1 s delay; page 3 adds 4, giving 24.
        advance(1100);
        waitUntil(() -> count(a) == 24);
        pull(a.findViewById(R.id.swiperefresh));
        advance(100);
        // Refresh reloads page 1 only, newest id 24 first.
        waitUntil(() -> count(a) == 10);
        assertEquals(24, a.results.get(0).getVideo_id());
        find(a, "music");
        waitUntil(() -> count(a) == 6);
        // The new query starts at page 1 of its own results.
        assertEquals(23, a.results.get(0).getVideo_id());
    }

    /** A pull before any search reloads nothing and keeps the screen. */
    @Test
    public void refreshBeforeSearch() {
        SearchActivity a = search(null);
        // Without a query the pull reloads nothing.
        pull(a.findViewById(R.id.swiperefresh));
        advance(100);
        assertEquals(-1, count(a));
    }

    /** A query without results says so, as the first search and after one with results. */
    @Test
    public void noResultSaysSo() {
        SearchActivity a = search("zzz");
        waitUntil(() -> count(a) == 0 && texts(a.getWindow().getDecorView()).contains("No Result Found."));
        find(a, "dance");
        waitUntil(() -> count(a) == 6);
        // Searching "zzz" after results must replace them with the message, not keep the old grid.
        find(a, "zzz");
        waitUntil(() -> count(a) == 0 && texts(a.getWindow().getDecorView()).contains("No Result Found."));
    }
}
