/*
 * Shows a vertically paged feed of videos taken from the starting intent, with one ExoPlayer alive
 * at a time for the page in view. A scroll listener turns the scroll offset into a page index; on
 * each change it releases the old player and playVideoAt builds a new one, binds it to that page's
 * view and attaches a PlayerTouchListener. Adapter clicks go to like, unlike, download and share
 * handlers. Each handler sends a GET on an AsyncTask, then replaces the entry in dataList on the
 * main thread and refreshes the adapter. The player field is shared with the gesture handler and
 * with the lifecycle methods that pause and resume it.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import androidx.core.view.ViewCompat;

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
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.adapter.VideoFeedAdapter;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.unity3d.ads.UnityAds;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoListActivity extends AppCompatActivity implements Player.EventListener {

    /**
     * Player for the page currently in view. playVideoAt replaces it and releasePlayer frees it.
     * GestureHandler and the lifecycle methods act on this field, not on the player each
     * PlayerTouchListener captured.
     */
    SimpleExoPlayer player;

    private RecyclerView recyclerView;
    /**
     * Feed items shared with the adapter. onCreate swaps in the intent's list before setupAdapter
     * builds the adapter on it. The network callbacks replace entries by adapter position.
     */
    ArrayList<Data> dataList = new ArrayList<>();
    VideoFeedAdapter adapter;
    LinearLayoutManager layoutManager;
    RelativeLayout progressBar;
    /**
     * Starts at -1 so the first page index computed in onScrolled, 0 or more, always differs and
     * starts playback.
     */
    int currentPosition = -1;
    /**
     * Only read by playVideoAt and never changed in this class, so every new player starts playing
     * as soon as it is ready.
     */
    private boolean playWhenReady = true;

    /**
     * Set to this in onCreate before findViews and initAds, which use it as the Context.
     */
    Activity activity;
    int startPosition;
    private ImageView closeButton;
    /**
     * Both cache fields are overwritten on every playVideoAt call with the application-wide cache
     * and a factory built on it.
     */
    private SimpleCache cache;
    private CacheDataSourceFactory cacheFactory;
    //Facebook Interstitial
    InterstitialAd fbInterstitial;
    //Admob Interstitial
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    //Appnext Interstitial
    private Interstitial appnextInterstitial;

    /**
     * The Player.EventListener callbacks in this class either forward to the interface default or
     * do nothing; only onPlayerStateChanged acts on playback.
     */
    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    /**
     * Must run after setContentView, since the ids are looked up in the inflated activity_video
     * layout.
     */
    private void findViews() {
        recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressbar_rl);
        closeButton = findViewById(R.id.im_close);
    }

    /**
     * Adds a heart image at the touch point to the page's container and fades it out. The 100 px
     * offset moves the image's top-left corner up and left of the finger: a tap at (300, 500)
     * gives margins (200, 400).
     */
    public void showLikeAnimation(Data data, RelativeLayout container, MotionEvent event) {
        final int x = (int) event.getX() - 100;
        final int y = (int) event.getY() - 100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView imageView = new ImageView(activity);
        params.setMargins(x, y, 0, 0);
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill_bg));
        // Margins only position the image because the container is a RelativeLayout and the params
        // are RelativeLayout params.
        container.addView(imageView);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view when the fade ends keeps repeated double taps from piling
                // images up in the container.
                container.removeView(imageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animation);


    }


    /**
     * Reports one download of video_id and stores the count returned by the server. The request
     * runs off the main thread, and the list update happens on it.
     */
    public void updateDownloads(final int video_id, final int position, final Data data) {

        class UpdateDownloads extends AsyncTask<Integer, Void, Integer> {

            @Override
            public Integer doInBackground(Integer... integers) {
                OkHttpClient client = new OkHttpClient();
                Request request = null;

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List<Protocol> list = new ArrayList<>();
                list.add(Protocol.HTTP_1_1);
                list.add(Protocol.HTTP_2);
                clientBuilder.protocols(list);
                Response response = null;
                // The id is the only query parameter; the reply is read as a JSON array.
                String url = RetrofitInstance.baseUrl + "addDownloads.php?id=" + video_id;
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                request = requestBuilder.build();
                try {
                    response = client.newCall(request).execute();
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    // Only the first object's downloads value is used. An empty array throws
                    // JSONException and ends as null.
                    return jsonArray.getJSONObject(0).getInt("downloads");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only after an IO or JSON failure; onPostExecute treats null as "keep the
                // old count".
                return null;
            }

            @Override
            public void onPostExecute(Integer count) {
                // The count is set on whatever entry sits at position, then that entry is replaced
                // by data, so data ends up at position. A failed request gives null and keeps the
                // old count.
                if (count != null) dataList.get(position).setDownloads(count);
                dataList.remove(position);
                dataList.add(position, data);
                adapter.notifyDataSetChanged();
            }
        }


        // execute runs doInBackground on a worker thread and delivers its result to onPostExecute
        // on the main thread, where touching dataList and the adapter is allowed.
        new UpdateDownloads().execute();
    }

    /**
     * Sends a like for video_id from this device and stores the returned like count, then marks
     * data with likeState. GestureHandler and toggleLike both call it with true.
     */
    public void likeVideo(final int position, final int video_id, final Data data, final boolean likeState) {
        class LikeVideo extends AsyncTask<String, String, Integer> {
            int counter = 0;

            @Override
            public Integer doInBackground(String... strings) {
                OkHttpClient client = new OkHttpClient();
                Request request = null;

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List<Protocol> list = new ArrayList<>();
                list.add(Protocol.HTTP_1_1);
                list.add(Protocol.HTTP_2);
                clientBuilder.protocols(list);
                Response response = null;
                // The request carries both the video id and the device's Android id from AppUtils.
                String url = RetrofitInstance.baseUrl + "addLike.php?id=" + video_id + "&device-id=" + AppUtils.getAndroidId(activity);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                request = requestBuilder.build();
                try {
                    response = client.newCall(request).execute();
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    // Each object overwrites counter, so the last element's likes wins; an empty
                    // array leaves 0.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        counter = jsonArray.getJSONObject(i).getInt("likes");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // IO and JSON failures both return 0, which onPostExecute stores as the like
                    // count.
                    return 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 0;
                }

                return counter;
            }

            @Override
            public void onPostExecute(Integer count) {
                // Sets the count on the entry now at position, then puts data there with its new
                // isLiked. A double tap raised likes by one locally; here it is replaced by the
                // server's number.
                dataList.get(position).setLikes(count);
                dataList.remove(position);
                // isLiked changes only here, after the reply, so toggleLike keeps seeing the old
                // state until the request completes.
                data.isLiked = likeState;
                dataList.add(position, data);
                adapter.notifyDataSetChanged();
            }

        }

        new LikeVideo().execute();

    }

    /**
     * Same flow as likeVideo against removeLike.php; toggleLike calls it with false for a liked
     * video.
     */
    public void unlikeVideo(final int position, final int video_id, final Data data, final boolean likeState) {
        class UnlikeVideo extends AsyncTask<String, String, Integer> {
            int counter = 0;

            @Override
            public Integer doInBackground(String... strings) {
                OkHttpClient client = new OkHttpClient();
                Request request = null;

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List<Protocol> list = new ArrayList<>();
                list.add(Protocol.HTTP_1_1);
                list.add(Protocol.HTTP_2);
                clientBuilder.protocols(list);
                Response response = null;
                String url = RetrofitInstance.baseUrl + "removeLike.php?id=" + video_id + "&device-id=" + AppUtils.getAndroidId(activity);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                request = requestBuilder.build();
                try {
                    response = client.newCall(request).execute();
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        counter = jsonArray.getJSONObject(i).getInt("likes");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 0;
                }

                return counter;
            }

            @Override
            public void onPostExecute(Integer count) {
                // Like likeVideo's callback: a failed request stores 0 likes, and data with
                // likeState replaces the entry at position.
                dataList.get(position).setLikes(count);
                dataList.remove(position);
                data.isLiked = likeState;
                dataList.add(position, data);
                adapter.notifyDataSetChanged();
            }

        }

        new UnlikeVideo().execute();

    }

    /**
     * Chooses the request from the current isLiked: liked calls removeLike with false, not liked
     * calls addLike with true.
     */
    public void toggleLike(int position, int video_id, Data data) {

        if (data.isLiked) {
            unlikeVideo(position, video_id, data, false);
        } else {
            likeVideo(position, video_id, data, true);
        }


    }

    /**
     * Builds and starts a new player for the item at position and binds it to that item's view.
     * The item's view must already be laid out, since findViewByPosition gives null for a position
     * with no attached view. The caller must release the previous player first, because this
     * overwrites the field.
     */
    public void playVideoAt(final int position) {
        Data data = dataList.get(position);
        SimpleExoPlayer player;
        // A fresh player per page; onScrolled releases the previous one before calling here, so
        // only one decodes at a time.
        player = new SimpleExoPlayer.Builder(this).build();


        View view = layoutManager.findViewByPosition(position);

        PlayerView playerView = view.findViewById(R.id.player_view);

        // Produces DataSource instances through which media data is loaded.
        cache = MojlyApplication.simpleCache;
        // Reads through the shared application cache and fills it from HTTP.
        // FLAG_IGNORE_CACHE_ON_ERROR makes a failing cache read fall back to the network instead
        // of failing playback.
        cacheFactory = new CacheDataSourceFactory(cache,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(VideoListActivity.this, "BubbleTok")),
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        // This is the MediaSource representing the media to be played.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(cacheFactory).createMediaSource(Uri.parse(data.getVideoUrl()));

        // Bind the player to the view.
        playerView.setPlayer(player);

        player.setPlayWhenReady(playWhenReady);
        // Seeks to window 0 at 0 ms; REPEAT_MODE_ALL then loops the single clip endlessly.
        player.seekTo(0, 0);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Registers this activity as listener so onPlayerStateChanged drives the progress overlay;
        // releasePlayer removes it again with removeListener.
        player.addListener(this);
        // Storing the player in the field lets the lifecycle methods, GestureHandler and
        // releasePlayer reach it.
        this.player = player;
        try {
            // A MediaPlayer probes the same URL only to read its frame size. prepare() blocks
            // until the source is read, and the probe is released right after.
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(activity, Uri.parse(data.videoUrl));
            mp.prepare();
            int height = mp.getVideoWidth();
            int width = mp.getVideoHeight();
            mp.release();
            // The compared value is getVideoHeight(), held in width. A 1280-high clip zooms to
            // fill the view, while a 720-high clip fits to width.
            if (width >= 900)
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

            else
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

        } catch (Exception e) {
            e.printStackTrace();
            // Any probe failure, such as an unreachable URL, falls back to fit-to-width and still
            // lets ExoPlayer try the stream.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

        }

        // resetPosition true starts from the default position; resetState false keeps the player's
        // other state.
        player.prepare(videoSource, true, false);


        final SimpleExoPlayer finalPlayer = player;


        RelativeLayout mainLayout = view.findViewById(R.id.mainlayout);

        // The listener captures this page's player, data, main layout and position, so later
        // gestures act on the values from when the page was shown.
        playerView.setOnTouchListener(new PlayerTouchListener(this, finalPlayer, data, mainLayout, position));


    }

    /**
     * Removing the listener before release stops state callbacks from driving the progress
     * overlay. The field still points at the released player until playVideoAt replaces it.
     */
    public void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();


        }
    }

    /**
     * Initializes each ad SDK and starts loading three interstitials, which the click and close
     * handlers later pass to AppUtils.showInterstitialAd. Unity is only initialized here and is
     * later named by its placement string.
     */
    public void initAds() {
        AudienceNetworkAds.initialize(activity);

        fbInterstitial = new InterstitialAd(activity, getString(R.string.fb_inter_home));
        fbInterstitial.loadAd();

        //Initializing the Admob Interstitial Ad
        MobileAds.initialize(activity);
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        adMobInterstitial.setAdUnitId(activity.getString(R.string.Admob_inter_home));
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // The AdRequest marks AppUtils.testDeviceId as a test device.
        requestBuilder.addTestDevice(AppUtils.testDeviceId);
        adMobInterstitial.loadAd(requestBuilder.build());
        Appnext.init(activity);
        appnextInterstitial = new Interstitial(activity, getResources().getString(R.string.appnext_inter_home));
        appnextInterstitial.loadAd();

        UnityAds.initialize(activity, AppUtils.unityGameId, AppUtils.unityTestMode);
    }

    /**
     * Same flow as updateDownloads against addShares.php, reading the first object's shares value.
     * A failed request gives null and keeps the old count.
     */
    public void updateShares(final int video_id, final int position, final Data data) {
        class UpdateShares extends AsyncTask<Integer, Void, Integer> {

            @Override
            public Integer doInBackground(Integer... integers) {
                OkHttpClient client = new OkHttpClient();
                Request request = null;

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List<Protocol> list = new ArrayList<>();
                list.add(Protocol.HTTP_1_1);
                list.add(Protocol.HTTP_2);
                clientBuilder.protocols(list);
                Response response = null;
                String url = RetrofitInstance.baseUrl + "addShares.php?id=" + video_id;
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                request = requestBuilder.build();
                try {
                    response = client.newCall(request).execute();
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    return jsonArray.getJSONObject(0).getInt("shares");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            @Override
            public void onPostExecute(Integer count) {
                // Like the downloads callback, the entry at position is replaced by data
                // afterwards whether or not a count arrived.
                if (count != null) dataList.get(position).setShares(count);
                dataList.remove(position);
                dataList.add(position, data);
                adapter.notifyDataSetChanged();
            }
        }


        new UpdateShares().execute();
    }

    /**
     * One listener handles every item action and dispatches on the clicked view's id. It must run
     * after dataList holds the intent's list, since the adapter is built on that list.
     */
    public void setupAdapter() {
        adapter = new VideoFeedAdapter(activity, dataList, new VideoFeedAdapter.ItemActionListener() {
            @Override
            public void onItemAction(int position, Data data, View view) {
                switch (view.getId()) {
                    case R.id.like:
                    // Both like views toggle the same way.
                    case R.id.like_button:
                        toggleLike(position, data.video_id,data);
                        break;
                    case R.id.download:

                        // The interstitial attempt comes before the file check, so it runs even
                        // when the file already exists.
                        if (AppUtils.adsEnabled) {
                            Boolean bino_home = true;
                            AppUtils.interstitialShown = AppUtils.showInterstitialAd(bino_home,
                                    fbInterstitial, adMobInterstitial, activity, appnextInterstitial,
                                    getString(R.string.unity_home));
                        }

                        String fileName = URLUtil.guessFileName(data.videoUrl, "", "video/*");
                        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                                "/" + AppConstants.downloadFolder + "/" + fileName;
                        File file = new File(dirPath);
                        // An existing file only shows a toast: no new AppConstants is made and no
                        // download count is sent.
                        if (file.exists()) {
                            Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();

                        } else {
                            new AppConstants(activity, data.videoUrl, 0, 0, data.video_id);
                            // updateDownloads starts right after the AppConstants constructor
                            // returns, without waiting on anything else.
                            updateDownloads(data.video_id, position, data);

                        }

                        break;
                    case R.id.wpDownload:
                        // This action shows no interstitial and updates no counter.
                        new AppConstants(activity, data.videoUrl, 1, 2, data.video_id);

                        break;
                    case R.id.share:

                        if (AppUtils.adsEnabled) {
                            Boolean bino_home = true;
                            AppUtils.interstitialShown = AppUtils.showInterstitialAd(bino_home,
                                    fbInterstitial, adMobInterstitial, activity, appnextInterstitial,
                                    getString(R.string.unity_home));
                        }

                        new AppConstants(activity, data.videoUrl, 1, 1, data.video_id);
                        // The Handler binds to the main thread's looper, so updateShares starts
                        // 3000 ms later from the main thread.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateShares(data.video_id, position, data);
                            }
                        }, 3000);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Draws content under the status bar. The top system inset is replaced with 0 while left,
     * right and bottom are kept, and the bar is made transparent. Insets of (0, 63, 0, 126) become
     * (0, 0, 0, 126).
     */
    protected void setupWindowInsets() {
        final View v = getWindow().getDecorView();
        v.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Letting the decor view apply the insets first keeps its default handling before
                // the top value is dropped.
                insets = v.onApplyWindowInsets(insets);
                return insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(),
                        0,
                        insets.getSystemWindowInsetRight(),
                        insets.getSystemWindowInsetBottom());
            }
        });
        ViewCompat.requestApplyInsets(v);
        getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inset handling is set up before setContentView so it covers the decor view from the
        // first layout.
        setupWindowInsets();
        // Keep screen ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        activity = this;
        findViews();
        initAds();

        Intent i = getIntent();
        if (i != null) {
            // The extra must be an ArrayList of Data. The Log call below needs it non-empty and
            // startPosition within range, or it throws.
            dataList = (ArrayList<Data>) i.getSerializableExtra("mdata");
            startPosition = i.getIntExtra("position", 0);

            Log.d("url", dataList.get(startPosition).getVideoUrl());
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed finishes the activity first; the interstitial is then requested
                // while it closes.
                onBackPressed();

                if (AppUtils.adsEnabled) {
                    Boolean bino_home = true;
                    AppUtils.interstitialShown = AppUtils.showInterstitialAd(bino_home,
                            fbInterstitial, adMobInterstitial, activity, appnextInterstitial,
                            getString(R.string.unity_home));
                }
            }
        });

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The PagerSnapHelper below snaps each fling to one full item, so one page fills the
        // screen.
        recyclerView.setHasFixedSize(false);

        recyclerView.scrollToPosition(startPosition);

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Page index is the scroll offset divided by the view height, using integer
                // division. With a height of 1200, offset 2399 gives 1 and 2400 gives 2.
                int newPosition = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (newPosition != currentPosition) {
                    currentPosition = newPosition;
                    // Releasing first keeps a single player alive; playVideoAt then needs the new
                    // page's view to be attached.
                    releasePlayer();
                    playVideoAt(currentPosition);

                }

                int childCount = layoutManager.getItemCount();
                // The name childCount holds the adapter item count. With 10 items and last visible
                // index 9, lastItem is true.
                Boolean lastItem = layoutManager.findLastVisibleItemPosition() >= childCount - 1;

                if (childCount > 0) {
                    if (lastItem) {
                        // Only set to true here; nothing in this class sets it back to false.
                        adapter.setLastItemReached(true);
                    }

                }
            }
        });
        // onScrolled also fires after a layout changes the visible range, which is how the first
        // page starts playing once the adapter is set.
        setupAdapter();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the current player when the activity is destroyed.
        releasePlayer();

    }

    @Override
    public void onPause() {
        // Pause and stop call setPlayWhenReady(false) and resume calls setPlayWhenReady(true), each
        // only when a player exists.
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // Resuming sets playWhenReady to true even if a single tap had paused the video before
            // leaving.
            player.setPlayWhenReady(true);

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);

        }
    }


    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }


    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Buffering shows the progress overlay and ready hides it; any other state leaves it unchanged.
        if (playbackState == Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progressBar.setVisibility(View.GONE);

        }

    }
}
