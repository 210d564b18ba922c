/*
 * Helpers for tests of MainActivity's bottom tabs. openTab starts MainActivity, selects a tab as
 * the user would and waits until find locates the wanted fragment. find searches the fragment tree
 * depth first, because tab fragments can sit inside child fragment managers. shown and file read
 * the views and build the files that the tab tests assert on.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lannevia.mojjoapp.R;


import java.io.File;
import java.nio.file.Files;

/** MainActivity's Status, Profile and More tabs: opens a tab as the user does and finds its fragment. */
public abstract class TabTestBase extends AppTestBase {

    /**
     * Checks each fragment before its children and returns the first one of the type, or null; it
     * only looks into the children of fragments that are added.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T c = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (c != null) return c;
        }
        return null;
    }

    /** Starts MainActivity, selects the bottom tab (0-4) and returns the fragment of that type. */
    <T extends Fragment> T openTab(int tab, Class<T> type) {
        MainActivity main = start(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.view_pager);
        ((TabLayout) ((ViewGroup) pager.getParent()).getChildAt(1)).getTabAt(tab).select();
        // Tab 2 (the + tab) has no pager page, so tabs 3 and 4 map to pages 2 and 3, while tabs 0
        // and 1 map to themselves.
        assertEquals(tab < 2 ? tab : tab - 1, pager.getCurrentItem());
        waitUntil(() -> find(main.getSupportFragmentManager(), type) != null);
        // A content tab must start no activity, unlike the + tab, which starts a video pick.
        assertEquals(null, nextStarted());
        return find(main.getSupportFragmentManager(), type);
    }

    /** The text a TextView shows, null when it is hidden. */
    static String shown(View v) {
        // The cast happens only when the view is visible; a hidden view gives null whatever its
        // type.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    /** A file modified the given number of minutes ago. */
    static File file(File dir, String name, long minutesAgo) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), name.getBytes());
        // The file holds the bytes of its own name; 30 minutes sets its time to now minus
        // 1,800,000 ms.
        f.setLastModified(System.currentTimeMillis() - minutesAgo * 60000);
        return f;
    }
}
