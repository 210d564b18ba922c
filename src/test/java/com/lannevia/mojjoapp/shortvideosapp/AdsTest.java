/*
 * Checks how the app picks and shows interstitial ads: the Appnext test screen's toasts when no ad
 * comes, the profile screen's home button, and AppUtils.showInterstitialAd called directly. The
 * direct calls use subclasses of the three networks' ad types. Each subclass reports a loaded ad
 * and appends its own tag to the static shown string, so a case reads which network was shown from
 * that string after resetting it.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.InterstitialAd;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTestBase {
    /**
     * Gathers the tags fb, gm and an in the order the subclasses' show methods run. It is static
     * because the nested classes are static, and each case resets it first.
     */
    static String shown = "";

    static class Fb extends InterstitialAd {
        Fb() { super(null, "fb"); }
        @Override public boolean isAdLoaded() { return true; }
        @Override public boolean show() { shown += "fb"; return true; }
    }

    static class Gm extends com.google.android.gms.ads.InterstitialAd {
        final boolean loaded;
        /**
         * The flag lets one case offer a Google ad that reports not loaded, so the choice falls
         * through to the next network.
         */
        Gm(boolean loaded) { super(null); this.loaded = loaded; }
        @Override public boolean isLoaded() { return loaded; }
        @Override public void show() { shown += "gm"; }
    }

    static class An extends Interstitial {
        An() { super(null, "an"); }
        @Override public boolean isAdLoaded() { return true; }
        @Override public void showAd() { shown += "an"; }
    }

    /** The test screen asks Appnext for a native ad and shows "not loaded", then the error. */
    @Test
    public void testScreenReportsNoAd() {
        start(TestActivity.class, new Intent(app, TestActivity.class));
        assertTrue(ShadowToast.showedToast("not loaded"));
        // The error toast comes later than the first one, so the main looper's clock is moved on
        // before the latest toast is read.
        advance(100);
        assertEquals("error No Ads", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving a profile through home asks for an interstitial; none loads here, so none shows. */
    @Test
    public void noInterstitialShowsFromScreen() {
        // Set true first, so the false read after the click shows that the home path reset the
        // flag.
        AppUtils.interstitialShown = true;
        Activity a = start(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("userId", "102"));
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertFalse(AppUtils.interstitialShown);
        assertTrue(a.isFinishing());
    }

    /** The first loaded network wins, null ones are skipped, none loaded gives false. */
    @Test
    public void firstLoadedInterstitialWins() {
        Activity a = new Activity();
        shown = "";
        assertTrue(AppUtils.showInterstitialAd(true, new Fb(), new Gm(true), a, new An(), "u"));
        assertEquals("fb", shown);
        shown = "";
        // The null Facebook ad is skipped and the Google ad reports not loaded, so Appnext, last
        // in line, is shown.
        assertTrue(AppUtils.showInterstitialAd(true, null, new Gm(false), a, new An(), "u"));
        assertEquals("an", shown);
        shown = "";
        // A plain ad object never reports loaded here, so the Google ad wins and the trailing null
        // pair is never reached.
        assertTrue(AppUtils.showInterstitialAd(true, new InterstitialAd(a, "x"), new Gm(true), a, null, null));
        assertEquals("gm", shown);
        assertFalse(AppUtils.showInterstitialAd(true, new InterstitialAd(a, "x"), new com.google.android.gms.ads.InterstitialAd(a), a, new Interstitial(a, "y"), "u"));
        assertFalse(AppUtils.showInterstitialAd(true, null, null, a, null, null));
    }
}
