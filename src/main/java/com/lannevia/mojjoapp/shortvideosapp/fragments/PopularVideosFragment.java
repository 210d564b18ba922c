/*
 * Shows a vertically snapping, paged feed of short videos and plays only the item that fills the
 * screen. onViewCreated wires up the list, pull-to-refresh and ads, then loadVideos fetches page
 * one. The scroll listener works out the current item from the scroll offset, releases the old
 * ExoPlayer and builds a new one for that item, and asks for the next page when the end of the
 * list is near. Like, download and share actions send GET requests on background tasks and write
 * the returned counts back into the shared videos list, but only when the same object still sits
 * at that index. The page, loading and currentPosition fields tie these paths together, and
 * refresh resets them; lifecycle callbacks pause or resume whichever player is current.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.AppConstants;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.MojlyApplication;
import com.lannevia.mojjoapp.shortvideosapp.adapter.HomeAdapter;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.unity3d.ads.UnityAds;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each player built in playVideoAt gets this fragment as its listener, so onPlayerStateChanged
 * drives the progress overlay for whichever video is current.
 */
public class PopularVideosFragment extends Fragment implements Player.EventListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    SimpleExoPlayer player;
    Activity activity;
    /**
     * The list shown by the adapter. appendVideos adds to it, while refresh and No Interest swap
     * in a new empty list, which makes pending like, download and share results fail their
     * identity check and drop out.
     */
    ArrayList < Data > videos;
    HomeAdapter adapter;
    /**
     * Besides laying out the list, it supplies the item count and last visible position in
     * onScrolled, and playVideoAt uses it to find an item's view.
     */
    LinearLayoutManager layoutManager;

    /**
     * Overlay shown while the player buffers and hidden once it is ready.
     */
    RelativeLayout progressLayout;

    /**
     * Created and loaded in initAds, then handed with appnextInterstitial to
     * AppUtils.showInterstitialAd on startup, download and share.
     */
    InterstitialAd facebookInterstitial;
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Next page to request; the scroll listener bumps it before each pagination request, a failed
     * one takes it back, and every reset puts it back to 1.
     */
    int page = 1;
    /**
     * Index of the item being played. -1 matches no item, so the next onScrolled, even one that
     * computes 0, builds a player; every reset sets it back to -1.
     */
    int currentPosition = -1;
    private Interstitial appnextInterstitial;
    /**
     * Pagination fires once the item count is at most the last visible position plus this value;
     * onScrolled shows a worked example.
     */
    private int preloadThreshold = 10;
    /**
     * Set before a page request is scheduled, so scroll events during the delay don't queue more
     * requests; cleared when the page response or its failure arrives.
     */
    private boolean loading = false;
    /**
     * Both are reassigned on every playVideoAt from the application-wide cache.
     */
    private SimpleCache cache;
    private CacheDataSourceFactory cacheDataSourceFactory;
    /**
     * Holds the layout manager's item count, not a position; it is set in onScrolled.
     */
    private int firstVisible;
    private int lastVisible;
    /**
     * Mirrors the fragment's visibility; a player created later in playVideoAt and the resume path
     * in onResume both follow it.
     */
    private boolean playWhenReady = true;

    /**
     * Copies each returned item into a new Data and adds it to videos, turning the server's file
     * names into full URLs under baseUrl. For example, a video name clip.mp4 becomes baseUrl +
     * NewUploads/mojly/clip.mp4, and profile pictures go under NewUploads/profile/. It only
     * appends, so callers that start over must replace videos first, as refresh and No Interest
     * do. The body must be non-null, which both callers check.
     */
    private void appendVideos(Response < List < Data >> video) {
        final ArrayList < Data > list = new ArrayList < > ();
        for (int i = 0; i < video.body().size(); i++) {
            Data data = new Data();
            data.setUserId(video.body().get(i).getUserId());
            data.setVideoUrl(RetrofitInstance.baseUrl + "NewUploads/mojly/" + video.body().get(i).getVideoUrl());
            data.setDownloads(video.body().get(i).downloads);
            data.setLiked(video.body().get(i).isLiked);
            data.setLikes(video.body().get(i).likes);
            data.setShares(video.body().get(i).shares);
            data.setCatName(video.body().get(i).catName);
            data.setVideo_id(video.body().get(i).getVideo_id());
            data.setProfileUrl(RetrofitInstance.baseUrl + "NewUploads/profile/" + video.body().get(i).getProfileUrl());
            data.setUserName(video.body().get(i).getUserName());
            data.setTags(video.body().get(i).getTags());
            videos.add(data);
        }
    }

    /**
     * Requests the page that onScrolled counted up and appends it to the existing list, keeping
     * the current adapter instead of building a new one as loadVideos does. Both outcomes clear
     * loading so the scroll listener can fire again. A non-success response or a transport failure
     * also steps page back, so the next attempt asks for the same page.
     */
    private void loadNextPage() {
        RetrofitInstance.getApi().getVideosList(page, AppUtils.getAndroidId(activity), "0", 0).enqueue(new Callback < List < Data >> () {
            @Override
            public void onResponse(Call < List < Data >> call, Response < List < Data >> video) {
                if (video.isSuccessful() && video.body() != null) {
                    swipeRefresh.setRefreshing(false);
                    appendVideos(video);
                    // The same list object is passed again; notifyDataSetChanged then rebinds all
                    // items, including the newly appended ones.
                    adapter.setVideos(videos);
                    adapter.notifyDataSetChanged();
                    loading = false;
                    swipeRefresh.setRefreshing(false);
                } else {
                    Toast.makeText(activity, "Something went wrong, Please refresh the page.", Toast.LENGTH_SHORT).show();
                    loading = false;
                    page--;
                }
            }

            public void onFailure(Call < List < Data >> call, Throwable th) {
                Log.d("error server", th.toString());
                loading = false;
                page--;
            }
        });
    }

    // Displays options for the video
    final void showVideoOptions(final Data data) {
        // Dialog rows are matched by their text in onClick, so renaming one here needs the same
        // change in the comparisons below.
        final CharSequence[] items = {
            "Report Video",
            "No Interest",
            "Cancel"
        };
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Opens an email chooser of type message/rfc822 with a fixed recipient and the app
                // name in the subject.
                if (items[item].equals("Report Video")) {
                    ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(getActivity());
                    intentBuilder.setType("message/rfc822");
                    intentBuilder.addEmailTo("contact@videoapp.example");
                    intentBuilder.setSubject(getResources().getString(R.string.app_name) + " Short Video Indian App");
                    intentBuilder.setChooserTitle("Email Us Via ");
                    intentBuilder.startChooser();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                } else if (items[item].equals("No Interest")) {
                    // Same reset as pull-to-refresh: a new list, no current item and page 1,
                    // followed by a fresh first page and a new adapter.
                    videos = new ArrayList < > ();
                    currentPosition = -1;
                    page = 1;
                    loadVideos();
                }

            }
        });
        builder.show();
    }

    // Method to control the play (start) and the pause of the fragment life cycle
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // From here on playWhenReady equals isVisibleToUser. The checks below therefore resume the
        // existing player when the fragment is shown, pause it when hidden, and do nothing when no
        // player exists yet.
        playWhenReady = isVisibleToUser;
        // To check whether the fragment is visible or not
        if (player != null && isVisibleToUser)
            player.setPlayWhenReady(true);
        // To pause the current playing video
        else if (player != null && !playWhenReady)
            player.setPlayWhenReady(false);
    }

    // Method to pause the player in the video
    @Override
    public void onPause() {
        super.onPause();
        // Pauses without releasing, so onResume can continue the same player from its position.
        if (player != null) player.setPlayWhenReady(false);
    }

    //Animation for the like on the video
    public void showLikeAnimation(Data data, RelativeLayout mainlayout, MotionEvent e) {

        // Puts the heart's top-left margin 100 px up and left of the touch point; a tap at (400,
        // 600) places it at margins (300, 500) inside mainlayout.
        int x_cord = (int) e.getX() - 100;
        int y_cord = (int) e.getY() - 100;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ImageView imageView = new ImageView(activity);
        layoutParams.setMargins(x_cord, y_cord, 0, 0);
        imageView.setLayoutParams(layoutParams);

        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill_bg));

        // Every double tap adds its own ImageView; onAnimationEnd removes that view once the fade
        // finishes.
        mainlayout.addView(imageView);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                mainlayout.removeView(imageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animation);
    }

   
    @Override
    public void onResume() {
        super.onResume();
        // If player is paused and resume
        if (player != null && playWhenReady && !hasBackStack()) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same pause as onPause; only resetPlayer releases the player.
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Caches the host activity; ads, the adapter, toasts, dialogs and the network calls all
        // read this field.
        if (activity == null) {
            activity = getActivity();
        }

      
        initAds();

        progressLayout = view.findViewById(R.id.progressbar_rl);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView = view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // Snaps scrolling to one item at a time. onScrolled divides the scroll offset by the list
        // height, which gives item indexes when each item is as tall as the list.
        androidx.recyclerview.widget.PagerSnapHelper pagerSnapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // if is scrolled then again calculate the current visible item
                int newPosition = recyclerView.computeVerticalScrollOffset() /
                        recyclerView.getHeight();
                // Integer division picks the item whose top has scrolled past. With a 1920 px
                // list, an offset of 3840 gives 2 and 3839 still gives 1. A change releases the
                // old player and builds one for the new item. The first onScrolled after layout
                // computes 0, which differs from -1 and so starts the first video.
                if (newPosition != currentPosition) {
                    currentPosition = newPosition;
                    resetPlayer(); // reset the player
                    playVideoAt(currentPosition); // play the new video
                }

                // With 20 items and item 10 last visible, 20 <= 10 + 10 holds and the next page is
                // requested. With item 9 last visible, 20 <= 19 fails and nothing happens.
                firstVisible = layoutManager.getItemCount();
                lastVisible = layoutManager.findLastVisibleItemPosition();

                // Logic: if lastVisible+preloadThreshold > totalCount, it fires pagination.
                //So by adjusting preloadThreshold we can manage after how many visible items pagination will fire
                if (!loading && firstVisible <= lastVisible + preloadThreshold) {
                    // End has been reached, Do something
                    loading = true;
                    // page is bumped now, before the delayed call, and loadNextPage requests that
                    // value; a failure steps it back.
                    page++;
                    // The new Handler is bound to the main thread running onScrolled, so
                    // loadNextPage starts there one second later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //it waits for some time (1 Second) to call API, This is entirely upto you
                            loadNextPage();
                        }
                    }, 1000);

                }

            }
        });
        swipeRefresh = view.findViewById(R.id.swiperefresh);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));

        // On Refresh Listener
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        // Pull-to-refresh starts over at page 1 with a fresh list. loadVideos then builds a new
        // adapter, and currentPosition -1 makes the next scroll event start playback.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videos = new ArrayList < > ();
                currentPosition = -1;
                page = 1;
                loadVideos();
            }
        });
        // Fetches the first page once the views exist. swipeRefresh must already be assigned,
        // because the response callbacks stop its spinner.
        loadVideos();
    }

    /**
     * Reports a download of video_id and, on the main thread, puts data back at position. A
     * failed request, or a list cleared or replaced in the meantime, leaves the count as it was.
     */
    public void addDownload(final int video_id, final int position, final Data data) {

        new AsyncTask < Integer, Void, Integer > () {

            @Override
            protected Integer doInBackground(Integer...integers) {
                OkHttpClient okHttpClient = new OkHttpClient();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List < Protocol > protocols = new ArrayList < > ();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                clientBuilder.protocols(protocols);

                Request.Builder builder = new Request.Builder();
                builder.url(RetrofitInstance.baseUrl + "addDownloads.php?id=" + video_id);
                Request request = builder.build();
                try {
                    okhttp3.Response res = okHttpClient.newCall(request).execute();
                    // The body must be a JSON array whose first object has an integer downloads
                    // field. An I/O or JSON error makes the task return null, which onPostExecute
                    // skips.
                    JSONArray jsonArray = new JSONArray(res.body().string());

                    return jsonArray.getJSONObject(0).getInt("downloads");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Integer count) {
                // Removing and re-adding data at the same index keeps order and size unchanged.
                // The == check, rather than equals, makes sure this exact object is still at that
                // index.
                if (count != null && position < videos.size() && videos.get(position) == data) {
                    videos.get(position).setDownloads(count);
                    videos.remove(position);
                    videos.add(position, data);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();

    }

    /**
     * Reports a like for video_id from this device, then stores the returned count and the like
     * flag in data at position.
     */
    public void addLike(final int position, final int video_id, final Data data, final boolean like) {

        new AsyncTask < String, String, Integer > () {

            @Override
            protected Integer doInBackground(String...strings) {
                OkHttpClient okHttpClient = new OkHttpClient();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List < Protocol > protocols = new ArrayList < > ();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                clientBuilder.protocols(protocols);

                // The like is keyed by this device through the value of AppUtils.getAndroidId in
                // the device-id parameter.
                String url = RetrofitInstance.baseUrl + "addLike.php?id=" + video_id + "&device-id=" + AppUtils.getAndroidId(activity);
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();
                // The loop keeps the likes value of the last object in the array, and an empty
                // array leaves 0.
                int likes = 0;
                try {
                    okhttp3.Response res = okHttpClient.newCall(request).execute();
                    JSONArray jsonArray = new JSONArray(res.body().string());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        likes = jsonObject.getInt("likes");

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 0;
                }

                return likes;
            }

            @Override
            protected void onPostExecute(Integer count) {
                // Skipped when the list has been cleared or replaced in the meantime, e.g. by a
                // refresh or "No Interest".
                if (position < videos.size() && videos.get(position) == data) {
                    videos.get(position).setLikes(count);
                    videos.remove(position);
                    // The like flag changes only here, after the server answers, so toggleLike
                    // decides from the state the server last returned.
                    data.isLiked = like;
                    videos.add(position, data);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();

    }

    /**
     * Counts entries on the host activity's support fragment manager; any entry keeps onResume
     * from resuming playback. It throws when called while detached, because getActivity then
     * returns null.
     */
    public boolean hasBackStack() {
        return getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0;
    }

    /**
     * Same shape as addDownload, but against addShares.php and reading the first object's shares
     * field. A null result on failure leaves the count untouched.
     */
    public void addShare(final int video_id, final int position, final Data data) {

        new AsyncTask < Integer, Void, Integer > () {

            @Override
            protected Integer doInBackground(Integer...integers) {
                OkHttpClient okHttpClient = new OkHttpClient();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List < Protocol > protocols = new ArrayList < > ();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                clientBuilder.protocols(protocols);

                Request.Builder builder = new Request.Builder();
                builder.url(RetrofitInstance.baseUrl + "addShares.php?id=" + video_id);
                Request request = builder.build();
                try {
                    okhttp3.Response res = okHttpClient.newCall(request).execute();
                    JSONArray jsonArray = new JSONArray(res.body().string());
                    return jsonArray.getJSONObject(0).getInt("shares");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Integer count) {
                if (count != null && position < videos.size() && videos.get(position) == data) {
                    videos.get(position).setShares(count);
                    videos.remove(position);
                    videos.add(position, data);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Chooses by the current flag: a liked item goes to removeLike with false, otherwise addLike
     * with true.
     */
    public void toggleLike(int position, int id, Data data) {
        if (data.isLiked) {
            removeLike(position, id, data, false);
        } else {
            addLike(position, id, data, true);
        }
    }

    /**
     * Called before every new player is built in playVideoAt and from onDestroy; the player field keeps
     * its reference until playVideoAt replaces it.
     */
    public void resetPlayer() {
        if (player != null) {
            // Removing the listener first keeps callbacks from a released player away from the
            // shared progress overlay.
            player.removeListener(this);
            player.release();
        }
    }

    

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last player built; onStop has already paused it.
        resetPlayer();
    }

    /**
     * Mirror of addLike against removeLike.php; like is stored into data.isLiked once the count
     * comes back.
     */
    public void removeLike(final int position, final int video_id, final Data data, final boolean like) {

        new AsyncTask < String, String, Integer > () {

            @Override
            protected Integer doInBackground(String...strings) {
                OkHttpClient okHttpClient = new OkHttpClient();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List < Protocol > protocols = new ArrayList < > ();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                clientBuilder.protocols(protocols);

                // Same device-keyed GET as addLike. The loop below likewise keeps the last
                // object's likes value, or 0 for an empty array.
                String url = RetrofitInstance.baseUrl + "removeLike.php?id=" + video_id + "&device-id=" + AppUtils.getAndroidId(activity);
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();
                int likes = 0;
                try {
                    okhttp3.Response res = okHttpClient.newCall(request).execute();
                    JSONArray jsonArray = new JSONArray(res.body().string());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        likes = jsonObject.getInt("likes");

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 0;
                }

                return likes;
            }

            @Override
            protected void onPostExecute(Integer count) {
                // Skipped when the list has been cleared or replaced in the meantime, e.g. by a
                // refresh or "No Interest".
                if (position < videos.size() && videos.get(position) == data) {
                    videos.get(position).setLikes(count);
                    videos.remove(position);
                    data.isLiked = like;
                    videos.add(position, data);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();

    }

    /**
     * Builds a new HomeAdapter over the current videos list and installs it; this happens after
     * each first-page load, while loadNextPage only notifies the existing adapter. The listener
     * dispatches on the id of the clicked view.
     */
    public void setupAdapter() {
        adapter = new HomeAdapter(activity, videos, new HomeAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(final int position, final Data data, View view) {
                switch (view.getId()) {
                // Both like ids lead to the same toggle.
                case R.id.like: // Like button
                    // To add or remove like (Method: addLike data.isLiked)
                    toggleLike(position, data.video_id, data);
                    break;
                case R.id.like_button: // Used like button here
                    // To add or remove like (Method: addLike data.isLiked)
                    toggleLike(position, data.video_id, data);
                    break;
                case R.id.download: // Download button
                    // Ads to be shown while downloading a video
                    if (AppUtils.adsEnabled) {
                        // The return value of showInterstitialAd is stored in the shared
                        // AppUtils.interstitialShown field.
                        AppUtils.interstitialShown = AppUtils.showInterstitialAd(true, facebookInterstitial, adMobInterstitial, activity, appnextInterstitial, getString(R.string.unity_home));
                    }

                    // The target path is the public Pictures directory, then
                    // AppConstants.downloadFolder, then the name guessed from the URL; a URL
                    // ending in clip.mp4 gives clip.mp4 as the last part. If a file already exists
                    // there, only a toast is shown, and neither the AppConstants call nor the
                    // count runs.
                    String url = data.videoUrl;
                    String fileName = URLUtil.guessFileName(url, "", "video/*");
                    String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + AppConstants.downloadFolder + "/" + fileName;
                    File f = new File(directory);
                    if (f.exists()) {
                        Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        // The new AppConstants object is not stored, and addDownload starts as
                        // soon as its constructor returns.
                        new AppConstants(activity, data.videoUrl, 0, 0, data.video_id);
                        addDownload(data.video_id, position, data);
                    }
                    break;
                case R.id.share: // Share button
                    // Ads to be shown while downloading/sharing a video
                    if (AppUtils.adsEnabled) {
                        AppUtils.interstitialShown = AppUtils.showInterstitialAd(true, facebookInterstitial, adMobInterstitial, activity, appnextInterstitial, getString(R.string.unity_home));
                    }
                    // Share passes 1, 1 where download passes 0, 0. The delayed addShare reuses
                    // position and data, so a reset during those three seconds makes its
                    // onPostExecute skip the update.
                    new AppConstants(activity, data.videoUrl, 1, 1, data.video_id);
                    // Waits 3 seconds before counting the share
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // To share the video now
                            addShare(data.video_id, position, data);
                        }
                    }, 3000);
                    break;

                case R.id.wpDownload: // wpDownload button
                    // Passes 1, 2 and, unlike download and share, shows no ad and reports no
                    // count.
                    new AppConstants(activity, data.videoUrl, 1, 2, data.video_id);
                    break;

                }
            }
        });
        // Setting a new adapter rebinds every item from the current list.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_popular, container, false);
        // Created here, before onViewCreated calls loadVideos, so appendVideos and the adapter never see a
        // null list.
        videos = new ArrayList < > ();
        return root;
    }

    // Plays the video at the given list position
    public void playVideoAt(int index) {

        // Builds a fresh ExoPlayer for the item at index and attaches it to that item's
        // PlayerView; its only caller, onScrolled, releases the previous player first. index must
        // be within videos, and its item view must already be laid out, since findViewByPosition
        // returns null otherwise.
        if (getActivity() != null) {
            if (videos.get(index) != null) {
                final Data data = videos.get(index);

                // This local shadows the player field until the assignment below, so every call up
                // to there configures the new instance.
                SimpleExoPlayer player = new SimpleExoPlayer.Builder(getActivity()).build();
                View root = layoutManager.findViewByPosition(index);
                final PlayerView playerView = root.findViewById(R.id.player_view);

                cache = MojlyApplication.simpleCache;
                // Reads through the application-wide SimpleCache with HTTP as the upstream.
                // FLAG_IGNORE_CACHE_ON_ERROR makes the request bypass the cache once a cache read
                // fails.
                cacheDataSourceFactory = new CacheDataSourceFactory(cache, new DefaultHttpDataSourceFactory(Util.getUserAgent(getActivity(), "BubbleTok")), CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
                ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(data.getVideoUrl()));

                // initialize Player View
                playerView.setPlayer(player);
                player.setPlayWhenReady(playWhenReady);

                // Probes the video height with a separate MediaPlayer on the same URL; prepare()
                // is synchronous, so this waits for the source before playback is configured. A
                // height of 700 or more, such as 720 or 1080, zooms to fill the view. A lower one,
                // such as 480, or any error during the probe, uses fixed width.
                try {
                    MediaPlayer mp = new MediaPlayer();
                    mp.setDataSource(activity, Uri.parse(data.videoUrl));
                    mp.prepare();
                    mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();
                    mp.release();

                    if (videoHeight >= 700) {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    } else {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                }

                // set repeat mode to loop video
                player.setRepeatMode(Player.REPEAT_MODE_ALL);

                // start from the beginning
                player.seekTo(0, 0L);

                // Registered before prepare so the buffering state reaches onPlayerStateChanged
                // and shows the progress overlay.
                player.addListener(PopularVideosFragment.this);
                // Assigned before prepare so the gesture listener and the lifecycle callbacks,
                // which all go through the field, act on this player.
                this.player = player; // local object => global object
                player.prepare(videoSource, true, false);

                RelativeLayout mainlayout = root.findViewById(R.id.mainlayout);

                // A new touch listener per item binds gestures to this player, this item's data
                // and its index.
                playerView.setOnTouchListener(new VideoTouchListener(this, player, data, mainlayout,
                        index));
            } else {
                Toast.makeText(activity, "nulled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches page with the device's ID and the fixed arguments "0" and 0, the same call
     * loadNextPage makes, then appends the result and builds a new adapter. Unlike loadNextPage it
     * leaves page and loading untouched on failure. Without a connection it shows a blocking
     * dialog and makes no request.
     */
    public void loadVideos() {

        if (AppUtils.isNetworkConnected(activity)) {
            RetrofitInstance.getApi().getVideosList(page, AppUtils.getAndroidId(activity), "0", 0).enqueue(new Callback < List < Data >> () {
                @Override
                public void onResponse(Call < List < Data >> call, Response < List < Data >> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        swipeRefresh.setRefreshing(false);
                        appendVideos(response);
                        setupAdapter();
                    } else {
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
                    }
                }

                public void onFailure(Call < List < Data >> call, Throwable th) {
                    Log.d("error server", th.toString());
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The dialog is not cancelable, so back and outside taps cannot dismiss it; one of the
            // two buttons must be chosen.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle("Internet Connection Error");
            builder.setIcon(R.drawable.logo_round);
            builder.setCancelable(false);
            builder.setMessage("Please turn on Internet to Enjoy MoJ.ly App - 100% Short videos Indian App");
            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // "Try Again" passes the activity's own intent to startActivity and finishes the
                    // activity; "Later" only finishes it.
                    startActivity(getActivity().getIntent());
                    getActivity().finish();
                }
            });
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getActivity().finish();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Shows the progress overlay while isLoading is true and hides it otherwise.
     */
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up four interstitial providers with IDs from string resources; when ads are enabled one
     * is shown straight away. Needs activity set, which onViewCreated does first.
     */
    public void initAds() {

        // Ads used for home Page (Facebook)
        AudienceNetworkAds.initialize(activity);
        facebookInterstitial = new InterstitialAd(activity, getString(R.string.fb_inter_home));
        facebookInterstitial.loadAd();

        MobileAds.initialize(activity);

        // Ads used for home Page (Admob)
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        adMobInterstitial.setAdUnitId(activity.getString(R.string.Admob_inter_home));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Requests built with addTestDevice get test ads on the device matching
        // AppUtils.testDeviceId.
        adRequestBuilder.addTestDevice(AppUtils.testDeviceId);
        adMobInterstitial.loadAd(adRequestBuilder.build());

        // Ads used for home Page (Appnext)
        Appnext.init(activity);
        appnextInterstitial = new Interstitial(activity, getResources().getString(R.string.appnext_inter_home));
        appnextInterstitial.loadAd();

        // Ads used for home Page (Unity)
        UnityAds.initialize(activity, AppUtils.unityGameId, AppUtils.unityTestMode);

        // Show a full screen ad when ads are enabled
        if (AppUtils.adsEnabled) {
            // The result is not stored here, unlike in the download and share paths.
            AppUtils.showInterstitialAd(true, facebookInterstitial, adMobInterstitial, activity, appnextInterstitial, getString(R.string.unity_home));
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Only BUFFERING and READY change the overlay; IDLE and ENDED leave it as it was.
        if (playbackState == Player.STATE_BUFFERING) {
            progressLayout.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The remaining listener callbacks are either empty or call the listener's default method.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }
    
    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

}
