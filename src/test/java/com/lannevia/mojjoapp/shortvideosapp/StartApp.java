/*
 * Follows the app through its own screens: run opens the launcher activity, then for up to twelve
 * one-second clock steps shows every activity the app starts in its own package. show builds each
 * activity to resumed, lets its queued work run for three wall-clock seconds, then prints its
 * texts and, once laid out, saves a PNG named by the shots counter.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not part of the test run: Robolectric hosts the app as a device would.
 * The Application starts first, then the manifest's launcher activity; the clock runs through the
 * splash countdown, and each activity the app starts is started in turn. Every screen shown is
 * written as a PNG under target/screens, and its texts are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
    /**
     * Numbers the saved screens in the order shown, so the first file is 1- followed by the
     * activity's simple name.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = show(launch);
        // Twelve one-second steps cover the splash countdown (7 s in SplashTest) with time to
        // spare for the next screen.
        for (int i = 0; i < 12 && activity != null; i++) {
            advance(1000);
            Intent next = nextStarted();
            // Only intents for this package's components are shown; intents for other apps, such
            // as browser views, cannot be built here and are skipped.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                activity = show(next);
            }
        }
    }

    private Activity show(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) waitUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName() + " texts: " + texts(root));
        // A width of 0 means the window was never laid out; its texts are still printed, but there
        // is nothing to draw.
        if (root.getWidth() == 0) return activity;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + (++shots) + "-" + type.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png);
        return activity;
    }
}
