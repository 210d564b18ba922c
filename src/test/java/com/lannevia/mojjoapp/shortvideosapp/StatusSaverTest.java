/*
 * Checks the Status tab's fragment, which lists the image and video files in the messaging app's
 * status folder on external storage, newest first, and leaves other files out. Files get set ages
 * through TabTestBase.file, so the list order follows modification time; openTab(1, ...) opens the
 * tab and waits for WhatsappStatusFragment.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.fragments.WhatsappStatusFragment;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class StatusSaverTest extends TabTestBase {

    /** The Status tab lists the status images and videos newest first, a video plays, a tap saves the file. */
    @Test
    public void listsStatusesNewestFirstAndTapSaves() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // Ages of 30, 20, 15 and 10 minutes give the order new.png, clip.mp4, old.jpg; notes.txt
        // is left out, giving 3 items.
        file(dir, "old.jpg", 30);
        file(dir, "clip.mp4", 20);
        file(dir, "notes.txt", 15);
        file(dir, "new.png", 10);
        View v = openTab(1, WhatsappStatusFragment.class).getView();
        RecyclerView grid = v.findViewById(R.id.rv_fileList);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(null, shown(v.findViewById(R.id.tv_NoResult)));
        // Position 1 is clip.mp4, the second newest file, so its play icon shows.
        View play = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // The video plays through a content URI from the app's provider, under statuses, not
        // through a file path.
        assertEquals("content://com.lannevia.mojjoapp.provider/statuses/clip.mp4", nextStarted().getDataString());
        // Position 0 is new.png; tapping it copies it into the save folder, which then holds only
        // that file.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("new.png"), List.of(AppUtils.whatsappSaveDir.list()));
    }

    /** No status folder: the empty text shows over an empty grid. */
    @Test
    public void noStatusFolderShowsEmptyText() {
        View v = openTab(1, WhatsappStatusFragment.class).getView();
        assertEquals(0, ((RecyclerView) v.findViewById(R.id.rv_fileList)).getAdapter().getItemCount());
        // With no status folder the adapter is empty and the empty text becomes visible.
        assertEquals("Nothing here yet.", shown(v.findViewById(R.id.tv_NoResult)));
    }
}
