/*
 * Exercises MainActivity's bottom tabs, its back handling and its storage permission flow.
 * startMain keeps the activity, its ViewPager and the TabLayout beside it in fields. select and
 * idle run the main looper after each tab change, so posted listener work has happened before
 * anything is read. icon reads back which drawable resource a tab's icon was made from, which is
 * how selected and unselected tabs are told apart.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.DexterActivity;
import com.lannevia.mojjoapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Collectors;

public class MainScreenTest extends AppTestBase {
    private MainActivity a;
    private TabLayout tabs;
    private ViewPager pager;

    private void startMain() {
        a = start(MainActivity.class, new Intent(app, MainActivity.class));
        pager = a.findViewById(R.id.view_pager);
        // The TabLayout is taken as the second child of the pager's parent, so a change to that
        // layout's child order breaks this lookup.
        tabs = (TabLayout) ((ViewGroup) pager.getParent()).getChildAt(1);
    }

    private int icon(int tab) {
        return shadowOf(tabs.getTabAt(tab).getIcon()).getCreatedFromResId();
    }

    private void select(int tab) {
        tabs.getTabAt(tab).select();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Five tabs over the four pages; tabs move the pager, swap icons, colour the status bar; profile and + ask to sign in. */
    @Test
    public void tabsOverPages() {
        startMain();
        assertEquals(5, tabs.getTabCount());
        // There are four pages for five tabs; the checks below show tab 4 moving the pager to page
        // 3.
        assertEquals("[HomeFragment, StatusTabsFragment, ProfileFragment, MoreFragment]", a.getSupportFragmentManager().getFragments()
                .stream().map(f -> f.getClass().getSimpleName()).collect(Collectors.toList()).toString());
        select(1);
        assertEquals(1, pager.getCurrentItem());
        // The selected tab takes its filled icon, while the tab it left goes back to its outline
        // icon.
        assertEquals(R.drawable.ic_status_fill, icon(1));
        assertEquals(R.drawable.ic_home, icon(0));
        assertEquals(ContextCompat.getColor(a, R.color.colorTheme), a.getWindow().getStatusBarColor());
        select(4);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.ic_sd_status, icon(1));
        select(3);
        assertEquals(3, pager.getCurrentItem());
        // With no sign-in done in this test, the profile tab shows the sign-in dialog, and
        // dismissing it sends both tabs and pager back to home.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertTrue(texts(login.getWindow().getDecorView()).contains("Sign in with Google"));
        login.dismiss();
        idle();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.ic_home_fill, icon(0));
        // On the home tab the status bar colour is 0, unlike the theme colour used on tab 1.
        assertEquals(0, a.getWindow().getStatusBarColor());
        select(2);
        // The + tab makes a new dialog rather than showing the dismissed one again.
        assertNotSame(login, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Back returns to tab 0; there it opens the exit dialog, whose No closes it and Yes finishes. */
    @Test
    public void backAndExit() {
        startMain();
        select(4);
        // From any tab but home, back only switches to home; the exit dialog needs a second back.
        a.onBackPressed();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(0, pager.getCurrentItem());
        a.onBackPressed();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(texts(exit.getWindow().getDecorView()).contains("Do you want to exit?"));
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
        // The third back shows the same dialog object again, so it is kept and reused after No.
        a.onBackPressed();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(a.isFinishing());
    }

    /** Refused storage permission shows the dialog whose Okay opens the app's settings. */
    @Test
    public void permissionRefusedShowsSettings() throws Exception {
        // Overrides the grant made in startHost, so the app has to ask.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain();
        Intent ask = nextStarted();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // The permission library's screen is only recorded as started, so it is built here from
        // that intent in order to answer its request.
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Two denials, one for each requested permission, in the order they were asked.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        // The permission request itself is recorded as an intent, and taking it off the queue
        // leaves the settings intent next.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(a.getString(R.string.need_permission_title)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getData().toString());
    }
}
