/*
 * Checks the Saved tab, which lists files from AppUtils.whatsappSaveDir, and the full view opened
 * from it. Files are made with the file helper, and the expected order follows its third argument
 * ascending: 10, 20, 30 lists new.png, clip.mp4, old.jpg. The full view is started with the intent
 * the list produced, so the list and index it receives are what get played, shared and deleted.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.fragments.HistoryFragment;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class SavedFilesTest extends TabTestBase {

    /** The page of the pager whose play icon shows (the video's page). */
    private static View videoPage(ViewPager pager) {
        // The pager keeps several pages as children; only the video's page shows im_vpPlay, and
        // null means no such page is present.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (p.findViewById(R.id.im_vpPlay).getVisibility() == View.VISIBLE) return p;
        }
        return null;
    }

    /** The Saved tab lists saved files newest first; a tap opens the full view there, which plays, shares and deletes. */
    @Test
    public void savedTabOpensFullViewThatPlaysSharesAndDeletes() throws Exception {
        File dir = AppUtils.whatsappSaveDir;
        File old = file(dir, "old.jpg", 30), clip = file(dir, "clip.mp4", 20), png = file(dir, "new.png", 10);
        View v = openTab(1, HistoryFragment.class).getView();
        RecyclerView grid = v.findViewById(R.id.rv_fileList);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 1 is clip.mp4.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = nextStarted();
        assertEquals(FullViewActivity.class.getName(), open.getComponent().getClassName());
        // The full view receives the whole list, not only the tapped file.
        assertEquals(List.of(png, clip, old), open.getSerializableExtra("ImageDataFile"));
        FullViewActivity full = start(FullViewActivity.class, open);
        ViewPager pager = full.findViewById(R.id.viewpager);
        // It opens on the tapped index.
        assertEquals(1, pager.getCurrentItem());
        View page = videoPage(pager);
        page.findViewById(R.id.im_vpPlay).performClick();
        Intent play = nextStarted();
        // Playing hands a content URI through the app's provider to an ACTION_VIEW.
        assertEquals(List.of(Intent.ACTION_VIEW, "content://com.lannevia.mojjoapp.provider/pictures/WhatsApp/clip.mp4"), List.of(play.getAction(), play.getDataString()));
        // Masking checks the read grant whatever other flags are set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        page.findViewById(R.id.im_share).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals("content://com.lannevia.mojjoapp.provider/pictures/WhatsApp/clip.mp4", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        page.findViewById(R.id.im_delete).performClick();
        assertFalse(clip.exists());
        // The adapter drops to 2 at once; the pager's children are rebuilt later, hence the wait
        // for the video page to go.
        assertEquals(2, pager.getAdapter().getCount());
        waitUntil(() -> videoPage(pager) == null && pager.getChildCount() == 2);
    }

    /** Refresh lists the folder anew: a new file comes first, and nothing is listed twice. */
    @Test
    public void refreshListsNewFileOnce() throws Exception {
        file(AppUtils.whatsappSaveDir, "a.jpg", 30);
        View v = openTab(1, HistoryFragment.class).getView();
        RecyclerView grid = v.findViewById(R.id.rv_fileList);
        assertEquals(1, grid.getAdapter().getItemCount());
        // 5 sorts ahead of 30, so b.mp4 comes first.
        file(AppUtils.whatsappSaveDir, "b.mp4", 5);
        pull(v.findViewById(R.id.swiperefresh));
        advance(100);
        // Two, not three: the refresh rebuilds the list instead of appending to it.
        assertEquals(2, grid.getAdapter().getItemCount());
        waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // The play icon marks the video now at the top.
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_play).getVisibility());
    }
}
