/*
 * Lets the user caption a recorded video and upload it, with ads shown around the flow. onCreate
 * reads the video path from the "path" extra and shows a JPEG thumbnail of it. It also preloads
 * Facebook, AdMob and Appnext interstitials, initializes Unity and requests a Facebook and an
 * AdMob native ad. Upload needs a non-empty caption, and files of 2 MB or more are first
 * re-encoded with FFmpeg at half resolution into outputDir. uploadVideo then sends the video, a
 * thumbnail, the user id and the caption as a multipart request; a reply with "success" shows an
 * interstitial, opens MainActivity and deletes the original file.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.Model.ItemUser;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.lannevia.mojjoapp.shortvideosapp.util.UserPrefs;
import com.unity3d.ads.UnityAds;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFinalActivity extends AppCompatActivity {

    // Views
    private ImageView previewImage;
    private SocialAutoCompleteTextView captionEdit;
    private CardView uploadButton, adCardView;
    private NativeAdLayout nativeAdContainer;
    private Toolbar toolbar;
    private TemplateView templateView;
    private ProgressBar progressBar;

    // Variables
    private String videoPath = "";
    /**
     * Set to this activity in onCreate before initAds; the ad objects, dialogs and toasts all use
     * it, so it must not be read before that.
     */
    private Activity activity;
    /**
     * The three interstitials are created and loaded in initAds and handed together to
     * AppUtils.showInterstitialAd after an upload attempt or on Up navigation.
     */
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Set in onCreate to a Creators folder under the public Pictures directory; compressed videos
     * are written here, so it must be set before the first compression.
     */
    private String outputDir = "";
    private Interstitial appnextInterstitial;
    /**
     * Read from UserPrefs in onCreate; its id is sent with every upload.
     */
    ItemUser itemUser;
    com.facebook.ads.NativeAd fbNativeAd;

    private void bindViews() {

        previewImage = findViewById(R.id.previewVideo);
        captionEdit = findViewById(R.id.editText);
        uploadButton = findViewById(R.id.uploadBtn);
        adCardView = findViewById(R.id.ad_card_view);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        toolbar = findViewById(R.id.toolbar);
        templateView = findViewById(R.id.my_template);
        progressBar = findViewById(R.id.progressBar);
    }

    public static String formatFileSize(long size) {

        // The exponent is the whole number of 1024 steps in size, found as log base 1024 by
        // dividing logs, and size is divided by 1024 to that power. E.g. 1536 gives 1536/1024 =
        // 1.5 and "1.5"; 500 gives exponent 0 and "500"; 1048576 gives exponent 2 and "1". No unit
        // is appended, and zero or negative sizes give "0".
        return size <= 0 ? "0" : new DecimalFormat("#,##0.#").format(size / Math.pow(1024, (int) (Math.log10(size) / Math.log10(1024)))); //Divide by 1024 to get fewer total units

    }

    private void openMainActivity() {
        // finish() only marks this screen to close, so startActivity and any code after a call to
        // this method still run.
        finish();
        startActivity(new Intent(activity, MainActivity.class));
    }

    private void uploadVideo(final String path) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Uploading");
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // The thumbnail is built from videoPath, the original file, not from path, so a compressed
        // upload still sends a thumbnail of the original. lang and prem are always sent as "0",
        // and the caption goes in as tags.
        final ANRequest request = AndroidNetworking.upload(RetrofitInstance.baseUrl + "uploadData.php")
                .addMultipartFile("video", new File(path))
                .addMultipartFile("thumb", new File(saveVideoThumbnail(videoPath)))
                .addMultipartParameter("lang", String.valueOf(0))
                .addMultipartParameter("prem", String.valueOf(0))
                .addMultipartParameter("id", itemUser.getId())
                .addMultipartParameter("tags", captionEdit.getText().toString())
                .setTag("uploadTest")
                .setPriority(Priority.HIGH)
                .build();

        request.setUploadProgressListener(new UploadProgressListener() {
            @Override
            public void onProgress(long bytesUploaded, long totalBytes) {
                // Skips updates while the total is zero or unknown, which would divide by zero;
                // e.g. 512 of 2048 bytes sets 25.
                if (totalBytes > 0) {
                    progressDialog.setProgress((int) (bytesUploaded * 100L / totalBytes));
                }
            }
        });

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                Toast.makeText(activity, "Error Occured : " + anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The user stays on this screen after a failed upload, so the button can be
                // pressed again.
                AppUtils.showInterstitialAd(true, fbInterstitial, adMobInterstitial, activity, appnextInterstitial, getString(R.string.unity_final));
            }

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The response must hold "success". A missing key throws JSONException, which
                    // closes the dialog and shows the reply: no ad, no navigation, no deletion.
                    Toast.makeText(activity, "" + response.getString("success"), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();

                    AppUtils.showInterstitialAd(true, fbInterstitial, adMobInterstitial, activity, appnextInterstitial, getString(R.string.unity_final));

                    // Navigation comes before the file is deleted; finish() does not stop this
                    // method, so the deletion below still runs.
                    openMainActivity();

                    // Delete the original video after a successful upload
                    if (new File(videoPath).exists()) {
                        new File(videoPath).delete();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Error Occured : " + response, Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    public void loadFacebookNativeAd(final CardView adCard, final NativeAdLayout container) {

        fbNativeAd = new com.facebook.ads.NativeAd(this, getString(R.string.FACEBOOK_ADS_NATIVE_PLACEMENT_ID));
        fbNativeAd.loadAd();

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Native ad is loaded and ready to be displayed

                adCard.setVisibility(View.VISIBLE);

                // Inflate Native Ad into Container
                inflateAd(fbNativeAd, container);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        fbNativeAd.setAdListener(nativeAdListener);
    }

    private void inflateAd(com.facebook.ads.NativeAd fbNativeAd, NativeAdLayout container) {
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.item_native_layout, container, false);
        // The container is not cleared here, so each successful load adds one more ad view to it.
        container.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The choices container is emptied and the AdOptionsView put at index 0, so only one copy
        // is shown.
        com.facebook.ads.AdOptionsView adOptionsView = new com.facebook.ads.AdOptionsView(getApplicationContext(), fbNativeAd, container);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        com.facebook.ads.AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
        nativeAdBody.setText(fbNativeAd.getAdBodyText());
        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        fbNativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Writes a full-quality JPEG into the cache dir, named after the video with ".mp4" replaced by
     * ".jpg", e.g. clip.mp4 becomes clip.jpg. If no thumbnail can be made, compress throws
     * NullPointerException, the stream is closed and a toast is shown. The path is still returned,
     * and the file may be empty.
     */
    public String saveVideoThumbnail(String path) {

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

        // replace swaps every ".mp4" in the name. A name without it, e.g. clip.mov, is kept as is,
        // so the thumbnail file takes the video's own name in the cache dir. The same video always
        // maps to the same file, which each call overwrites.
        File file = new File(getApplicationContext().getCacheDir(), new File(path).getName().replace(".mp4", ".jpg"));

        try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (NullPointerException | IOException e) {
            Toast.makeText(getApplicationContext(), "The selected file not a supported video format", Toast.LENGTH_LONG).show();
        }

        return file.getAbsolutePath();
    }

    public void initAds() {

        // Each network is initialized before its interstitial is created and preloaded, so an ad
        // may be ready when AppUtils.showInterstitialAd is called later.
        AudienceNetworkAds.initialize(activity);
        fbInterstitial = new InterstitialAd(activity, getString(R.string.fb_inter_home));
        fbInterstitial.loadAd();

        // Admob
        MobileAds.initialize(activity);
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        adMobInterstitial.setAdUnitId(activity.getString(R.string.Admob_inter_home));
        adMobInterstitial.loadAd(new AdRequest.Builder()
                .addTestDevice(AppUtils.testDeviceId).build());
        // Initialize APPNext Ads
        Appnext.init(activity);
        appnextInterstitial = new Interstitial(activity, getResources().getString(R.string.appnext_inter_final));
        appnextInterstitial.loadAd();

        // Unity is only initialized here; its placement name is passed to showInterstitialAd at
        // each call site instead of being held in a field.
        UnityAds.initialize(this, AppUtils.unityGameId, AppUtils.unityTestMode);

    }

    public void loadAdMobNativeAd(final TemplateView template) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_home));
        // Only a load listener is registered, so on failure the template keeps whatever it showed
        // before.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                template.setStyles(styles);
                template.setNativeAd(ad);
            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice(AppUtils.testDeviceId).build());
    }

    public void compressAndUpload(final String path) {

        // Shown for the whole compression and dismissed on every path of the Runnable below,
        // before uploadVideo opens its own dialog.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Uploading");
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // new Handler() binds to the calling thread's Looper, here the main thread from the click
        // handler. After one second the Runnable, and the blocking FFmpeg.execute inside it, run
        // on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // Metadata is read from videoPath while the encode input is path; both name
                    // the same file when called from the upload button.
                    retriever.setDataSource(activity, Uri.fromFile(new File(videoPath)));

                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // extractMetadata returns null when a key is missing; parseInt then throws,
                    // and the catch at the end dismisses the dialog and shows "failed to
                    // compress.".
                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                    // Halve the resolution and re-encode at a lower bitrate
                    String[] command = {"-y", "-i", path, "-s", AppUtils.doCut(Integer.parseInt(width) * 0.5) + "," + AppUtils.doCut(Integer.parseInt(height) * 0.5), "-r", "30", "-vcodec", "mpeg4", "-b:v", "1000k", "-async", "1", outputDir + new File(videoPath).getName().replace(".mp4", "new.mp4")};

                    // The command overwrites any existing output (-y) and writes outputDir plus
                    // the video name with ".mp4" replaced by "new.mp4", e.g. clip.mp4 becomes
                    // clipnew.mp4. A 1280 by 720 video gives 640.0 and 360.0 before
                    // AppUtils.doCut. execute blocks until FFmpeg returns its code.
                    int rc = FFmpeg.execute(command);

                    if (rc == Config.RETURN_CODE_SUCCESS) {
                        Log.i("mobile-ffmpeg", "Command execution completed successfully.");
                        progressDialog.dismiss();

                        // Uploads the re-encoded file by rebuilding the same output name used in
                        // the command.
                        uploadVideo(outputDir + new File(videoPath).getName().replace(".mp4", "new.mp4"));

                    } else if (rc == Config.RETURN_CODE_CANCEL) {
                        // A cancelled encode closes the dialog without a toast and uploads
                        // nothing.
                        progressDialog.dismiss();

                        Log.i("mobile-ffmpeg", "Command execution cancelled by user.");
                    } else {

                        Log.i("mobile-ffmpeg", String.format("Command execution failed with rc=%d and the output below.", rc));
                        Config.printLastCommandOutput(Log.INFO);

                        progressDialog.dismiss();

                        Toast.makeText(activity, "failed to compress.", Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(activity, "failed to compress.", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1000);

    }

    public void setupToolbar() {

        // getSupportActionBar is non-null once the toolbar is set as the action bar; the Up arrow
        // then arrives in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_final);

        // Bind the Views
        bindViews();

        // Initialize Activity context
        activity = VideoFinalActivity.this;

        // Setup the toolbar
        setupToolbar();

        // Load all the Ads
        initAds();

        // Load Admob Native Ad
        loadAdMobNativeAd(templateView);

        // The card is made visible only when the Facebook ad loads; a failed load leaves it as the
        // layout set it.
        loadFacebookNativeAd(adCardView, nativeAdContainer);

        // Load the saved user
        itemUser = new UserPrefs(activity).getUser();

        Intent intent = getIntent();

        if (intent != null) {
            videoPath = intent.getStringExtra("path");

            // Writes the thumbnail to the cache dir and shows it by file path; the same file is
            // rewritten when an upload builds its thumbnail.
            previewImage.setImageURI(Uri.parse(saveVideoThumbnail(videoPath)));
        }

        // Set the output Directory
        outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + AppConstants.appFolderName + "/Creators/";

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A caption of only spaces is not empty and passes this check.
                if (captionEdit.getText().toString().equals("")) {
                    Toast.makeText(activity, "Please Enter Captions and Hashtags", Toast.LENGTH_SHORT).show();
                } else {
                    // The video file's size in whole MB; from 2 MB on it is compressed first.
                    long out = new File(videoPath).length() / (1024 * 1024);

                    // Integer division truncates: 2,500,000 bytes gives 2 and is compressed, while
                    // 2,000,000 bytes gives 1 and is uploaded directly.
                    if (out >= 2) {
                        compressAndUpload(videoPath);
                    } else {
                        uploadVideo(videoPath);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // onBackPressed finishes this screen by default; the interstitial is then shown with
            // this activity as its context.
            onBackPressed();
            AppUtils.showInterstitialAd(true, fbInterstitial, adMobInterstitial, activity, appnextInterstitial, getString(R.string.unity_final));
            return true;
        }
        // Other menu items are reported as not handled.
        return false;
    }
}
