/*
 * Plays a video whose file path arrives in the launching Intent's "path" extra, and on Done cuts
 * its first 28 seconds into a same-named file under the public Pictures folder before opening
 * VideoFinalActivity with that file. onCreate sets the shared paths (videoPath, outputPath, then
 * trimmedPath), builds the ExoPlayer view and starts ad loading; the Done click handler then reads
 * those paths and calls trimVideo, which runs FFmpeg and hands off to openFinalActivity.
 * Interstitial, native and banner ads from several networks are loaded here, and the Unity
 * banner's load result decides whether the native template stays visible. Lifecycle callbacks
 * pause, resume and release the single player instance.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.File;

public class VideoTrimActivity extends AppCompatActivity implements Player.EventListener {
    /**
     * Set from the Intent's "path" extra in onCreate and read by setupPlayer and the Done handler;
     * the extra must be present, since new File(null) throws.
     */
    public String videoPath = "";
    RelativeLayout bannerContainer;
    BannerView unityBanner;
    private Activity activity;
    private PlayerView playerView;
    private Player player;
    private CardView doneButton;
    /**
     * fileName is the source's last path segment, outputPath is the Creators folder plus that
     * name, and trimmedPath receives outputPath at the end of onCreate.
     */
    private String fileName = "";
    private String outputPath = "";
    private String trimmedPath = "";
    /**
     * Created anew by each trimVideo call and dismissed on its success and failure branches.
     */
    private ProgressDialog progressDialog;

    /**
     * The interstitial fields are filled and loaded in initAds and later passed together to
     * AppUtils.showInterstitialAd.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private InterstitialAd facebookInterstitial;
    private Interstitial appnextInterstitial;
    private TemplateView nativeAdView;

    /**
     * Must run after setContentView, because the views are looked up in the inflated
     * activity_video_trim layout.
     */
    private void findViews() {
        playerView = findViewById(R.id.player_view);
        doneButton = findViewById(R.id.btnDone);
        nativeAdView = findViewById(R.id.my_template);
        bannerContainer = findViewById(R.id.unityBannerView);
    }

    /**
     * Prepares a progressive media source from videoPath parsed as a URI, attaches it to the
     * PlayerView, and starts playback as soon as it is ready; the player is kept in the field that
     * the lifecycle methods and releasePlayer use.
     */
    private void setupPlayer() {
        final SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(activity).build();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, getPackageName()));
        exoPlayer.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoPath)));

        PlayerView gVideoLayout = findViewById(R.id.player_view);
        gVideoLayout.setPlayer(exoPlayer);
        player = exoPlayer;
        exoPlayer.setPlayWhenReady(true);

        // Every touch goes to the gesture detector and the listener returns true, so the
        // PlayerView's own touch handling never sees the event and only the tap and fling
        // callbacks react.
        gVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    // Only horizontal travel is measured, and the fling is reported as handled
                    // whatever the distance.
                    final float distance = Math.abs(e1.getX() - e2.getX());
                    if (distance > 100f) {
                        final int flag = distance < 1000 ? -1 : (distance == 1000 ? 0 : 1);
                    }

                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    super.onSingleTapUp(motionEvent);

                    // Toggle play/pause on tap
                    if (!exoPlayer.getPlayWhenReady()) {
                        // exoPlayer and player refer to the same object, so reading one and
                        // writing the other acts on the same playback state.
                        player.setPlayWhenReady(true);

                    } else {
                        player.setPlayWhenReady(false);
                    }
                    return true;

                }
            });


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;

            }
        });

    }

    /**
     * The interstitial call comes before the new activity starts, and this activity is not
     * finished, so Back from VideoFinalActivity returns here.
     */
    private void openFinalActivity(String path) {
        AppUtils.showInterstitialAd(true, facebookInterstitial, adMobInterstitial, activity, appnextInterstitial, getString(R.string.unity_trim));
        Intent uploadIntent = new Intent(activity, VideoFinalActivity.class);
        uploadIntent.putExtra("path", path);
        startActivity(uploadIntent);

    }

    /**
     * The duration read by MediaPlayer only sets the dialog's maximum; with the spinner style the
     * progress value is not shown, and FFmpeg.execute runs synchronously and returns its exit
     * code.
     */
    public void trimVideo(String path) {
        MediaPlayer mp = MediaPlayer.create(this, Uri.fromFile(new File(path)));
        int duration = mp.getDuration();
        mp.release();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(duration);
        progressDialog.setMessage("Preparing Video...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.show();

        String inputPath = path;
        // Starts at zero and keeps at most 28 seconds with stream copy (no re-encoding),
        // overwriting any existing output because of -y; a 45 s source yields about 28 s, while a
        // 12 s source is copied whole.
        String cmd[] = {"-y", "-ss", "00:00:00", "-i", inputPath, "-t", "00:00:28", "-c", "copy", "-threads", "1", trimmedPath};

        int result = FFmpeg.execute(cmd);
        if (result == Config.RETURN_CODE_SUCCESS) {
            Log.i("mobile-ffmpeg", "Command execution completed successfully.");
            progressDialog.dismiss();
            openFinalActivity(trimmedPath);
        } else if (result == Config.RETURN_CODE_CANCEL) {
            Log.i("mobile-ffmpeg", "Command execution cancelled by user.");
        } else {
            Log.i("mobile-ffmpeg", String.format("Command execution failed with rc=%d and the output below.", result));
            Config.printLastCommandOutput(Log.INFO);
            progressDialog.dismiss();
            Toast.makeText(activity, "failed.", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the video plays and while the trim runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_trim);
        findViews();
        // activity must be assigned before initAds and the ad loaders, because they pass it to the
        // ad SDKs and the Unity banner.
        activity = this;
        initAds();
        loadNativeAd(nativeAdView);
        loadBannerAd();
        final Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("path");
            fileName = new File(videoPath).getName();
            // Builds the Creators folder path under the public Pictures directory and creates it,
            // with any missing parents, when it does not exist.
            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + AppConstants.appFolderName + "/Creators/";

            File folder = new File(outputPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // For a source /videos/clip.mp4 this gives .../Creators/clip.mp4, so the output keeps
            // the source's file name.
            outputPath += fileName;
            setupPlayer();

        }

        // The handler measures the source length from its metadata, warns when it is 30 s or
        // longer, and trims in every case.
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(activity, Uri.fromFile(new File(videoPath)));
                String duration =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try { mmr.release(); } catch (Exception e) { e.printStackTrace(); }
                // The duration metadata is a string of milliseconds, so 30000 here means 30
                // seconds. A file without it counts as short; the trim still keeps at most 28 s.
                long millSecond = duration == null ? 0 : Integer.parseInt(duration);

                // Under 30000 ms the trim starts directly; for 45000 ms the toast appears and an
                // earlier file at outputPath is deleted before trimVideo runs.
                if (millSecond < 30000) {
                } else {
                    Toast.makeText(activity, "You can upload video Upto 30 seconds ", Toast.LENGTH_SHORT).show();

                    if (new File(outputPath).exists()) {
                        new File(outputPath).delete();
                    }
                }
                trimVideo(videoPath);
            }
        });
        // Set after the listener is registered but before any click can be delivered, so the
        // handler always sees the completed path.
        trimmedPath = outputPath;

    }

    /**
     * Each network is initialized before its interstitial is created, and each load runs
     * asynchronously so an ad may not be ready when it is first requested.
     */
    public void initAds() {
        // FB
        AudienceNetworkAds.initialize(activity);
        facebookInterstitial = new InterstitialAd(activity, getString(R.string.fb_inter_home));
        facebookInterstitial.loadAd();

        //Admob
        MobileAds.initialize(activity);
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        adMobInterstitial.setAdUnitId(activity.getString(R.string.Admob_inter_home));
        adMobInterstitial.loadAd(new AdRequest.Builder().addTestDevice(AppUtils.testDeviceId).build());

        //Appnext
        Appnext.init(activity);
        appnextInterstitial = new Interstitial(activity, getResources().getString(R.string.appnext_inter_trim));
        appnextInterstitial.loadAd();

        UnityAds.initialize(this, AppUtils.unityGameId, AppUtils.unityTestMode);


    }

    /**
     * When the native ad arrives it is bound to the given template with the default style; nothing
     * happens on failure.
     */
    public void loadNativeAd(final TemplateView templateView) {


        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_home));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
        {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                        .build();
                templateView.setStyles(styles);
                templateView.setNativeAd(unifiedNativeAd);


            }
        });
        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().addTestDevice(AppUtils.testDeviceId).build());
    }

    /**
     * The 320x50 Unity banner hides the native template once it loads and shows it again if
     * loading fails; INVISIBLE keeps the template's space in the layout.
     */
    public void loadBannerAd() {
        unityBanner = new BannerView(activity, getString(R.string.unity_banner), new UnityBannerSize(320, 50));
        unityBanner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                nativeAdView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBannerClick(BannerView bannerView) {

            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                nativeAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {

            }
        });
        unityBanner.load();
        bannerContainer.addView(unityBanner);
    }
    /**
     * Only acts when setupPlayer has run, which is also why the lifecycle methods check player for
     * null.
     */
    public void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    @Override
    public void onBackPressed() {
        if (AppUtils.adsEnabled) {
            AppUtils.showInterstitialAd(true, facebookInterstitial, adMobInterstitial, activity, appnextInterstitial, getString(R.string.unity_trim));
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The player is released after the superclass teardown, and only once, at the end of the
        // activity's life.
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onPause() {
        // Pausing stops playback while the activity is not in the foreground; onStop does the same
        // for the case where the activity is hidden.
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        // Resumes playback on return and also on first start, where playWhenReady is already true
        // from setupPlayer.
        super.onResume();
        if (player != null) {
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

    /**
     * Each listener callback below only calls the listener's default method with its arguments.
     */
    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }
}
