/*
 * Tests the Profile tab's header, its two child grids of the user's own and liked videos, their
 * paging, and their failure paths. signInAndOpen saves a user and replaces RetrofitInstance.api
 * with a dynamic proxy over the real Api before opening tab 3, so every request the screen makes
 * passes through it. The proxy logs getUserVideos pages in asked, rewrites getUser calls while
 * failing is set, and while hold is set keeps the getProfile reply back for the test to deliver.
 * The helpers read each child fragment's RecyclerView, its adapter size and a row's likes text.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.Api;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.Model.ItemUser;
import com.lannevia.mojjoapp.shortvideosapp.fragments.LikedVideosFragment;
import com.lannevia.mojjoapp.shortvideosapp.fragments.ProfileFragment;
import com.lannevia.mojjoapp.shortvideosapp.fragments.UserVideosFragment;
import com.lannevia.mojjoapp.shortvideosapp.util.UserPrefs;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyProfileTest extends TabTestBase {
    /**
     * Holds each getUserVideos call as "page <first arg> of <second arg>", for example "page 1 of
     * 101", in call order; the entry is recorded before failing rewrites anything.
     */
    private final List<String> asked = new ArrayList<>();
    /** failing: the grids ask for a type the server refuses; hold: the profile reply waits for the test. */
    private boolean failing, hold;
    /**
     * These are the real getProfile call, not yet run, and the callback the screen handed to its
     * held copy; the test runs the call itself and passes the reply to that callback when it
     * chooses.
     */
    private Call<Object> heldCall;
    private Callback<Object> held;

    private ProfileFragment signInAndOpen(String id) {
        ItemUser user = new ItemUser();
        user.setId(id);
        // The user is saved before the tab opens, so the fragment finds a signed-in id from the
        // start.
        new UserPrefs(app).saveUser(user);
        Api real = RetrofitInstance.getApi();
        RetrofitInstance.api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class}, (p, m, a) -> {
            if (m.getName().equals("getUserVideos")) asked.add("page " + a[0] + " of " + a[1]);
            // Overwrites the second-to-last argument of every getUser call, for both the videos
            // grid and the liked grid, with none.
            if (failing && m.getName().startsWith("getUser")) a[a.length - 2] = "none";
            if (hold && m.getName().equals("getProfile")) {
                heldCall = (Call<Object>) m.invoke(real, a);
                // Whatever method the screen calls on this returned Call, its first argument is
                // kept as the callback; nothing is sent.
                return Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class}, (c, n, b) -> held = (Callback<Object>) b[0]);
            }
            return m.invoke(real, a);
        });
        return openTab(3, ProfileFragment.class);
    }

    private static RecyclerView grid(Fragment f) {
        return f.getView().findViewById(R.id.recyclerview);
    }

    private static int count(Fragment f) {
        RecyclerView.Adapter<?> a = grid(f).getAdapter();
        // Returns -1 before an adapter is set, so waiting for 0 means an empty list has arrived,
        // not that loading has not yet begun.
        return a == null ? -1 : a.getItemCount();
    }

    /** Scrolls the grid up and back down until it loads more (its progress bar shows); the load runs 1 s later. */
    private void scrollUntilLoading(Fragment f) {
        waitUntil(() -> {
            // Scrolling up first makes each downward scroll a real move to the end, even when the
            // grid was already there.
            grid(f).scrollBy(0, -5000);
            grid(f).scrollBy(0, 5000);
            return f.getView().findViewById(R.id.progressBar).getVisibility() == View.VISIBLE;
        });
        advance(1000);
    }

    private static String likes(Fragment f, int position) {
        return shown(grid(f).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.likes_count));
    }

    /** The Profile tab shows the user's name and picture, their videos and liked videos; a tap opens the pager; Edit profile is coming soon. */
    @Test
    public void showsUserVideosAndLikes() throws Exception {
        // One like for video 2 from this device before the tab opens, so the liked grid has
        // exactly one row.
        new URL(server.baseUrl() + "addLike.php?id=2&device-id=" + DEVICE).openStream().close();
        ProfileFragment profile = signInAndOpen("101");
        UserVideosFragment mine = find(profile.getChildFragmentManager(), UserVideosFragment.class);
        LikedVideosFragment liked = find(profile.getChildFragmentManager(), LikedVideosFragment.class);
        View v = profile.getView();
        ImageView picture = v.findViewById(R.id.user_profile);
        waitUntil(() -> count(mine) == 8 && count(liked) == 1 && picture.getDrawable().getIntrinsicWidth() == 72);
        assertEquals("Asha Rao", shown(v.findViewById(R.id.user_name)));
        assertEquals("54", likes(mine, 0));
        assertEquals("43", likes(liked, 0));
        grid(mine).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = nextStarted();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals(19, ((List<Data>) next.getSerializableExtra("mdata")).get(1).getVideo_id());
        v.findViewById(R.id.editProfile).performClick();
        assertEquals("Coming Soon, Please wait.", ShadowToast.getTextOfLatestToast());
    }

    /** A new user with no videos and no likes sees both grids' empty texts. */
    @Test
    public void emptyGridsShowTheirTexts() throws Exception {
        // Creates a profile row for user 104 on the server directly, with no videos and no likes.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "profile.php").post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("id", "104").addFormDataPart("name", "Dev Nair").addFormDataPart("mail", "dev@example.com")
                .addFormDataPart("profile", "dev.jpg", RequestBody.create(null, new byte[1])).build()).build()).execute().close();
        ProfileFragment profile = signInAndOpen("104");
        UserVideosFragment mine = find(profile.getChildFragmentManager(), UserVideosFragment.class);
        LikedVideosFragment liked = find(profile.getChildFragmentManager(), LikedVideosFragment.class);
        // Waiting for 0 rather than -1, and for the name, makes sure both grids and the header
        // have had their replies.
        waitUntil(() -> count(mine) == 0 && count(liked) == 0 && "Dev Nair".equals(shown(profile.getView().findViewById(R.id.user_name))));
        assertEquals("No Videos Found.", shown(mine.getView().findViewById(R.id.tv_NoResult)));
        assertEquals("Video you like  will appear here.", shown(liked.getView().findViewById(R.id.tv_NoResult)));
    }

    /** Scrolling to the end of My Videos asks for page 2 (empty: 8 videos, pages of 10); refresh starts again at page 1. */
    @Test
    public void myVideosPagingAndRefresh() throws Exception {
        ProfileFragment profile = signInAndOpen("101");
        UserVideosFragment mine = find(profile.getChildFragmentManager(), UserVideosFragment.class);
        waitUntil(() -> count(mine) == 8);
        // 8 rows fill less than one page of 10, so the grid reaches its end and the progress bar
        // shows at once.
        grid(mine).scrollBy(0, 5000);
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.progressBar).getVisibility());
        advance(1000);
        assertEquals(List.of("page 1 of 101", "page 2 of 101"), asked);
        pull(mine.getView().findViewById(R.id.swiperefresh));
        // The pull clears the grid at once; page 1 is then asked again and becomes the third entry
        // in asked.
        assertEquals(0, count(mine));
        advance(100);
        waitUntil(() -> count(mine) == 8);
        assertEquals("page 1 of 101", asked.get(2));
    }

    /** A profile that arrives after the user has left is dropped. */
    @Test
    public void profileAfterLeavingIsDropped() throws Exception {
        hold = true;
        ProfileFragment profile = signInAndOpen("101");
        // The fragment is removed before the held profile reply is handed to its callback; the
        // test passes if that delivery does not throw.
        profile.getFragmentManager().beginTransaction().remove(profile).commitNow();
        held.onResponse(heldCall, heldCall.execute());
    }

    /** A user the server has no profile row for gets an empty header. */
    @Test
    public void noProfileRowLeavesHeaderEmpty() throws Exception {
        hold = true;
        ProfileFragment profile = signInAndOpen("999");
        held.onResponse(heldCall, heldCall.execute());
        assertEquals("", shown(profile.getView().findViewById(R.id.user_name)));
    }

    /** A failed next page of either grid is asked again on the next scroll. */
    @Test
    public void failedNextPagesAreAskedAgain() throws Exception {
        // Liking videos 1 to 8 gives the liked grid 8 rows, so it too can reach its end and page.
        for (int id = 1; id <= 8; id++) new URL(server.baseUrl() + "addLike.php?id=" + id + "&device-id=" + DEVICE).openStream().close();
        ProfileFragment profile = signInAndOpen("101");
        UserVideosFragment mine = find(profile.getChildFragmentManager(), UserVideosFragment.class);
        LikedVideosFragment liked = find(profile.getChildFragmentManager(), LikedVideosFragment.class);
        waitUntil(() -> count(mine) == 8 && count(liked) == 8);
        failing = true;
        // With failing set, both next-page requests fail, but asked still logs page 2 for the
        // videos grid.
        scrollUntilLoading(mine);
        scrollUntilLoading(liked);
        failing = false;
        scrollUntilLoading(mine);
        scrollUntilLoading(liked);
        // Page 2 appears twice, so the failed request did not move the grid on to page 3.
        assertEquals(List.of("page 1 of 101", "page 2 of 101", "page 2 of 101"), asked);
    }

    /** A failed refresh of Liked Videos stops the spinner. */
    @Test
    public void failedLikedRefreshStopsSpinner() {
        ProfileFragment profile = signInAndOpen("101");
        LikedVideosFragment liked = find(profile.getChildFragmentManager(), LikedVideosFragment.class);
        SwipeRefreshLayout refresh = liked.getView().findViewById(R.id.swiperefresh);
        failing = true;
        // pull only calls the listener, so the spinner is turned on here to give the failed
        // refresh something to stop.
        refresh.setRefreshing(true);
        pull(refresh);
        advance(100);
        waitUntil(() -> !refresh.isRefreshing());
    }
}
