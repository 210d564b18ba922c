/*
 * Tests SplashTimerActivity's countdown, its image and close-card taps and its Back handling by
 * moving the test clock with advance and checking which activity the splash started. splash()
 * starts it with a category image URL on the stub server and a category name. The other tests
 * build it through an ActivityController so they can pause, stop, restart and destroy it while the
 * clock runs. assertStarted compares the started intent's component class name.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevia.mojjoapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends AppTestBase {

    private SplashTimerActivity splash() {
        return start(SplashTimerActivity.class, new Intent(app, SplashTimerActivity.class)
                .putExtra("catUrl", server.baseUrl() + "NewUploads/categories/funny.jpg").putExtra("catName", "Funny"));
    }

    private static String seconds(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_seconds)).getText().toString();
    }

    private void assertStarted(Class<?> type) {
        assertEquals(type.getName(), nextStarted().getComponent().getClassName());
    }

    /** The splash counts "N Sec" down, opens MainActivity after 7 s (the clock runs on while its window shows) and shows the image. */
    @Test
    public void countdownOpensMain() {
        long t0 = SystemClock.uptimeMillis();
        SplashTimerActivity a = splash();
        // Reads the first value shown, so "7 Sec" gives 7; one second later the text must read "6
        // Sec".
        int left = Integer.parseInt(seconds(a).replace(" Sec", ""));
        advance(1000);
        assertEquals((left - 1) + " Sec", seconds(a));
        // Moves on to 6.9 s after t0, which was taken before the start, so time spent starting
        // counts; nothing may be open yet, and the next 200 ms passes 7 s.
        advance(t0 + 6900 - SystemClock.uptimeMillis());
        assertNull(nextStarted());
        advance(200);
        assertStarted(MainActivity.class);
        assertTrue(a.isFinishing());
        ImageView image = a.findViewById(R.id.imageView);
        // The image loads from the stub server after the countdown, so the test waits until a
        // bitmap is set.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    /** An image tap opens the category's videos; the timer opens nothing over them and counts again on return; the close card opens MainActivity at once. */
    @Test
    public void imageTapAndClose() {
        // No catUrl extra here; the image tap only needs catName.
        ActivityController<SplashTimerActivity> c = Robolectric.buildActivity(SplashTimerActivity.class, new Intent(app, SplashTimerActivity.class)
                .putExtra("catName", "Funny")).setup();
        SplashTimerActivity a = c.get();
        a.findViewById(R.id.imageView).performClick();
        Intent cat = nextStarted();
        assertEquals(CatVideoListActivity.class.getName(), cat.getComponent().getClassName());
        assertEquals("Funny", cat.getStringExtra("catName"));
        // Stopped for 8 s, longer than the 7 s countdown, the splash opens nothing; after restart
        // and resume a fresh 7.1 s is enough.
        c.pause().stop();
        advance(8000);
        assertNull(nextStarted());
        c.restart().resume();
        advance(7100);
        assertStarted(MainActivity.class);
        a = splash();
        a.findViewById(R.id.closeBtn).performClick();
        assertStarted(MainActivity.class);
        assertTrue(a.isFinishing());
        // The close card also cancels the pending timer, so 8 s later nothing more starts.
        advance(8000);
        assertNull(nextStarted());
    }

    /** Back during the countdown leaves the app; the timer opens nothing afterwards. */
    @Test
    public void backStopsCountdown() {
        ActivityController<SplashTimerActivity> c = Robolectric.buildActivity(SplashTimerActivity.class, new Intent(app, SplashTimerActivity.class)).setup();
        c.get().onBackPressed();
        // The activity is torn down fully after Back, and the clock then runs past the whole
        // countdown.
        c.pause().stop().destroy();
        advance(8000);
        assertNull(nextStarted());
    }
}
