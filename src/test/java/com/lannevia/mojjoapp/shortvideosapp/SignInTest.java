/*
 * Drives the sign-in dialog that MainActivity shows for bottom tab 3 by handing a made-up Google
 * sign-in result back to the activity, then checks what the app keeps on the device and on the
 * stub server. startMain stores the started activity in the field a, and selectTab and signIn both
 * read that field, so startMain must run first in every test. signIn presses the dialog's login
 * button, checks that the started intent was started for a result, and answers it with RESULT_OK
 * and the given extras. The three tests cover a full account, a picture that cannot be downloaded
 * and an empty result.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.tabs.TabLayout;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.lannevia.mojjoapp.shortvideosapp.util.UserPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class SignInTest extends AppTestBase {
    /**
     * Activity under test; each startMain replaces it, including the restart near the end of
     * signInUploadsProfile.
     */
    private MainActivity a;

    private MainActivity startMain(Intent intent) {
        return a = start(MainActivity.class, intent);
    }

    /**
     * The TabLayout is found as the second child of the ViewPager's parent; the tests read the
     * newest dialog after selecting the tab as the login dialog.
     */
    private Dialog selectTab(int tab) {
        ((TabLayout) ((ViewGroup) a.findViewById(R.id.view_pager).getParent()).getChildAt(1)).getTabAt(tab).select();
        return ShadowDialog.getLatestDialog();
    }

    private void signIn(Dialog login, Intent result) {
        login.findViewById(R.id.loginBtn).performClick();
        // The same intent must head both the plain queue and the for-result queue; receiveResult
        // then answers that very request, so the activity's result handling runs.
        Intent asked = nextStarted();
        assertSame(asked, shadowOf(a).getNextStartedActivityForResult().intent);
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, result);
    }

    /** Privacy opens the policy; the sign-in result saves the user, stores the picture in Pictures/, uploads it with name, mail, id, restarts signed in. */
    @Test
    public void signInUploadsProfile() throws Exception {
        startMain(new Intent(app, MainActivity.class));
        Dialog login = selectTab(3);
        login.findViewById(R.id.privacy).performClick();
        assertEquals(Uri.parse(AppUtils.privacyPolicyUrl), nextStarted().getData());
        // The photo URL points at the stub server's seed picture, so the download succeeds and its
        // bytes can be compared with the seed file.
        signIn(login, new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, "201").putExtra(GoogleSignInAccount.EXTRA_NAME, "Ann")
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "ann@mail.test")
                .putExtra(GoogleSignInAccount.EXTRA_PHOTO_URL, server.baseUrl() + "NewUploads/profile/user101.jpg"));
        // The download, upload and restart finish after the result returns; the activity finishing
        // marks the end of that work.
        waitUntil(() -> a.isFinishing());
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        byte[] picture = Files.readAllBytes(new File("stubs/server/seed/profile/user101.jpg").toPath());
        // The saved copy keeps the file name from the URL (user101.jpg) and not the account id
        // 201.
        assertArrayEquals(picture, Files.readAllBytes(new File(pictures, AppConstants.saveFolder + "/user101.jpg").toPath()));
        Map<String, Object> user = server.user("201");
        assertEquals("Ann", user.get("name"));
        assertEquals("ann@mail.test", user.get("email"));
        // The server stores the uploaded picture under the name it writes into the user's profile
        // field.
        assertArrayEquals(picture, Files.readAllBytes(new File(server.uploadDir(), "profile/" + user.get("profile")).toPath()));
        assertEquals("Ann", new UserPrefs(app).getUser().getName());
        // Restarts from the intent the finishing activity started; now signed in, tab 3 opens no
        // new dialog, so the latest dialog is unchanged, and it shows pager page 2 because the +
        // tab at index 2 has no page.
        startMain(nextStarted());
        Dialog last = ShadowDialog.getLatestDialog();
        assertSame(last, selectTab(3));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** A picture that fails to download: the error shows, nothing is uploaded, the screen restarts. */
    @Test
    public void pictureDownloadFails() {
        startMain(new Intent(app, MainActivity.class));
        signIn(selectTab(3), new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, "201")
                .putExtra(GoogleSignInAccount.EXTRA_PHOTO_URL, server.baseUrl() + "NewUploads/profile/none.jpg"));
        waitUntil(() -> a.isFinishing());
        // The 404 from the stub server reaches the toast text, and no user record is created.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error Occured : Server returned HTTP 404"));
        assertNull(server.user("201"));
    }

    /** A sign-in result without an account saves and uploads nothing; the user sees "Something went wrong". */
    @Test
    public void signInWithoutAccount() {
        startMain(new Intent(app, MainActivity.class));
        Dialog login = selectTab(3);
        // An Intent with no extras carries no account.
        signIn(login, new Intent());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(new UserPrefs(app).isLoggedIn());
        // The dialog stays open, so the user can try again.
        assertTrue(login.isShowing());
    }
}
