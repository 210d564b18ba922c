/*
 * Binds a list of video Data items to full-screen RecyclerView rows and sends each tap on a row or
 * its icons to the OnItemActionListener passed to the constructor, which decides what the tap
 * does. The constructor loads Facebook, AdMob and Appnext interstitials and initializes Unity Ads.
 * Follow and profile taps hand those interstitials to AppUtils.showInterstitialAd when
 * AppUtils.adsEnabled is set. Rows of the ad view type are filled with an AdMob native ad that is
 * requested at bind time. Reporting goes through ReportClickListener's sheet, whose listeners
 * write the chosen reason into reportReason and then pass it to reportVideo, which makes a
 * background GET and shows the outcome as a toast.
 */
package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.ProfileActivity;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.unity3d.ads.UnityAds;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context for ad-row inflation, Glide, toasts, intents and the ad SDKs; the report sheet also
     * reaches it through VideoViewHolder.adapter.
     */
    public Activity activity;
    /**
     * getItemCount and onBindViewHolder read this list directly, so it must not be null. Replace
     * it through setVideos so that the rows are redrawn.
     */
    public ArrayList<Data> videos;
    /**
     * Receives every row and icon tap wired in VideoViewHolder.bindActions, together with the view
     * that fired, so one callback can serve all actions.
     */
    public OnItemActionListener listener;
    /**
     * Shared by every row and every report dialog. It stays "" until a reason is picked, and
     * reportVideo clears it, so a later report does not carry the last pick.
     */
    public String reportReason = "";
    /**
     * The most recently loaded native ad. A new load destroys the previous one before replacing
     * it, so this field holds one ad at a time.
     */
    public UnifiedNativeAd nativeAd;

    // FB Ads
    InterstitialAd fbInterstitial;
    //admob ads
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    //appnext ads
    private com.appnext.ads.interstitial.Interstitial appnextInterstitial;

    /**
     * View type codes compared in onCreateViewHolder. A viewType equal to adViewType inflates an
     * ad row; any other value inflates a video row.
     */
    private int adViewType = 1;
    /**
     * getItemViewType returns this value for every position.
     */
    private int itemViewType = 0;

    /**
     * Single callback for all row actions. Implementations tell the actions apart by the view
     * passed in; the like toggle passes its LikeButton for both like and unlike.
     */
    public interface OnItemActionListener {
        void onItemAction(int position, Data data, View view);
    }


    /**
     * Stores the arguments and then starts the interstitial loads. Each new adapter therefore
     * calls every ad SDK's initialize again and requests new interstitials.
     */
    public HomeAdapter(Activity activity, ArrayList<Data> videos, OnItemActionListener listener) {
        this.activity = activity;
        this.videos = videos;
        this.listener = listener;
        initAds();
    }

    /**
     * Keeps the passed list itself, with no copy, and rebinds every visible row through
     * notifyDataSetChanged.
     */
    public void setVideos(ArrayList<Data> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * The row kind does not depend on position; the same stored type is returned for all items.
     */
    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows are inflated against the parent, so their layout params come from item_ads_lay.
        if (viewType == adViewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_ads_lay, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, null);
            // Inflating with a null root drops item_home's own root layout params, so MATCH_PARENT
            // is set in both directions here. Without it the row would wrap its content instead of
            // filling the list.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            return new VideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoViewHolder) {
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            final Data data = videos.get(position);

            // The counts are concatenated with "" because setText with a bare int is read as a
            // string resource id.
            videoHolder.likesCountText.setText("" + data.getLikes());
            videoHolder.downloadCountText.setText("" + data.getDownloads());
            videoHolder.shareCountText.setText("" + data.shares);
            videoHolder.tagsText.setText("" + data.getTags());

            // A null or empty user name falls back to a fixed handle, so the label is never blank.
            if (data.getUserName() != null && !data.getUserName().isEmpty()) {
                videoHolder.userNameText.setText("@ " + data.getUserName());
            } else {
                videoHolder.userNameText.setText("@ Tiktok Lite");
            }

            // The follow tap shows a toast and, when ads are enabled, an interstitial. No follow
            // request is sent.
            videoHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(activity, "Coming Soon.", Toast.LENGTH_SHORT).show();

                    if (AppUtils.adsEnabled)
                        AppUtils.showInterstitialAd(true, fbInterstitial, adMobInterstitial, activity, appnextInterstitial, activity.getString(R.string.unity_home));
                }
            });

            videoHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.adsEnabled)
                        AppUtils.showInterstitialAd(true, fbInterstitial, adMobInterstitial, activity, appnextInterstitial, activity.getString(R.string.unity_home));

                    // Opens the poster's profile and passes the id, name and profile image URL as
                    // the extras userId, userName and userProfile.
                    activity.startActivity(new Intent(activity, ProfileActivity.class)
                            .putExtra("userId", data.userId)
                            .putExtra("userName", data.getUserName())
                            .putExtra("userProfile", data.getProfileUrl()));
                }
            });

            // Views are recycled, so the profile image is loaded on every bind to replace the
            // previous item's picture. The logo shows until the load finishes.
            Glide.with(activity).load(data.getProfileUrl()).placeholder(R.drawable.logo).into(videoHolder.profileImage);

            // Listeners are rebound on every bind, so the position and data they capture match the
            // item this view now shows.
            try {
                videoHolder.bindActions(position, data, listener);

                // The like state is set in both branches because a recycled toggle would otherwise
                // keep the previous item's state.
                if (data.isLiked) {
                    videoHolder.likeToggle.setLiked(true);
                } else
                    videoHolder.likeToggle.setLiked(false);

            } catch (Exception e) {
                e.getStackTrace();
            }
        } else if (holder instanceof AdViewHolder) {
            final AdViewHolder adHolder = (AdViewHolder) holder;
            bindAdView(adHolder, position);
        }
    }

    /**
     * Sends a new AdMob native ad request each time an ad row is bound. When the ad arrives, it is
     * inflated into ad_creation, filled by populateNativeAd and placed in the row's placeholder,
     * replacing whatever was there.
     */
    private void bindAdView(final AdViewHolder adHolder, int position) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admob_native_main));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = ad;
                RelativeLayout adView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ad_creation, null);
                populateNativeAd(ad, adView.findViewById(R.id.unified), adView.findViewById(R.id.card_bg));

                // This runs asynchronously after the bind has finished. Any exception while
                // swapping the placeholder's views is ignored.
                try {
                    adHolder.adPlaceholder.removeAllViews();
                    adHolder.adPlaceholder.addView(adView);
                } catch (Exception ignore) {

                }
            }
        });
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();

        VideoOptions.Builder videoOptions = new VideoOptions.Builder();
        // Video creatives in the native ad start muted.
        videoOptions.setStartMuted(true);

        adOptions.setVideoOptions(videoOptions.build());
        builder.withNativeAdOptions(adOptions.build());

        // A failed load is ignored, and the placeholder keeps its current content.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        AdLoader adLoader = builder.build();

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // AdMob serves test ads for requests from devices registered with addTestDevice.
        requestBuilder.addTestDevice("51284835E083D50F4BB0EEE8FEC1D08D");
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        requestBuilder.addTestDevice("BAD63A84256754A423AF219D5F1415A9");
        requestBuilder.addTestDevice("9BC8AE73CB938C0FAE7460DED79CA836");
        adLoader.loadAd(requestBuilder.build());

    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, CardView cardView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline and media content are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // A missing body, call to action, star rating or advertiser is made INVISIBLE and
            // keeps its space. A missing icon, price or store is made GONE and collapses.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        VideoController vc = nativeAd.getVideoController();
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Holds the views of one item_home row. Its click handlers are attached in bindActions, and
     * the only per-item state it keeps is what the last bound listeners capture.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        // Outer adapter, reached from the report dialog listeners
        final HomeAdapter adapter = HomeAdapter.this;
        TextView tagsText, likesCountText, downloadCountText, shareCountText, userNameText;
        ImageView shareIcon, downloadIcon, likeIcon, moreIcon, whatsappIcon, reportIcon;
        CircleImageView profileImage;
        LikeButton likeToggle;
        Button followButton;
        LinearLayout adContainer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            tagsText = itemView.findViewById(R.id.tags);
            shareIcon = itemView.findViewById(R.id.share);
            downloadIcon = itemView.findViewById(R.id.download);
            likeIcon = itemView.findViewById(R.id.like);
            shareCountText = itemView.findViewById(R.id.share_count);
            likesCountText = itemView.findViewById(R.id.likes_count);
            downloadCountText = itemView.findViewById(R.id.download_count);
            moreIcon = itemView.findViewById(R.id.more);
            whatsappIcon = itemView.findViewById(R.id.wpDownload);
            likeToggle = itemView.findViewById(R.id.like_button);
            reportIcon = itemView.findViewById(R.id.report);
            profileImage = itemView.findViewById(R.id.user_profile);
            followButton = itemView.findViewById(R.id.follow_user);
            userNameText = itemView.findViewById(R.id.user_name);
            adContainer = itemView.findViewById(R.id.fb_container);

        }

        /**
         * Every control except report sends the same position, data and view to the listener, so
         * the listener must tell actions apart by which view it receives. The report icon opens
         * the report sheet instead.
         */
        public void bindActions(final int position, final Data data, final OnItemActionListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, data, v);
                }
            });

            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, data, v);
                }
            });

            // Like and unlike both call the listener the same way, passing the LikeButton rather
            // than a plain clicked view.
            likeToggle.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    listener.onItemAction(position, data, likeButton);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    listener.onItemAction(position, data, likeButton);
                }
            });

            downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, data, v);

                }
            });

            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, data, v);

                }
            });

            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, data, v);
                }
            });

            whatsappIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, data, v);
                }
            });

            // Passing this holder lets the report sheet reach the adapter's activity and
            // reportReason through the holder's adapter field.
            reportIcon.setOnClickListener(new ReportClickListener(this, data));
        }
    }

    /**
     * Holds only a frame, which bindAdView fills once a native ad has loaded.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout adPlaceholder;

        public AdViewHolder(View itemView) {
            super(itemView);
            adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
        }

    }

    /**
     * Sends the report as a GET on an AsyncTask and shows a toast with the result on the main
     * thread. The reason is already passed in as a parameter, so clearing reportReason first does
     * not change this request.
     */
    public void reportVideo(final int videoId, final String reason) {
        reportReason = "";

        new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... param) {
                OkHttpClient client = new OkHttpClient(); // creates a new HTTP client
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                List<Protocol> protocols = new ArrayList<>();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                builder.protocols(protocols);
                Request.Builder requestBuilder = new Request.Builder();
                // The query is built by concatenation. For example, video id 42 and reason Fake
                // give baseUrl + addReport.php?id=42&reason=Fake, followed by the signal user id
                // and the Android device id.
                requestBuilder.url(RetrofitInstance.baseUrl + "addReport.php?id=" + videoId + "&reason=" + reason + "&signal="+ AppUtils.getOneSignalUserId()+"&device-id="+AppUtils.getAndroidId(activity)); // sets the URL of the GET request
                Request request = requestBuilder.build(); // creates the actual request


                try {
                    // execute blocks until the reply arrives, which is why this call runs in
                    // doInBackground and not on the UI thread.
                    Response response = client.newCall(request).execute(); // sends the request and receives the response from the server
                    // The report counts as a success only if the body parses as a JSON array whose
                    // first object has an integer downloads field. Any other body throws
                    // JSONException, and the method returns null.
                    JSONObject downloads = new JSONArray(response.body().string()).getJSONObject(0);
                    return downloads.getInt("downloads");

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }


            @Override
            protected void onPostExecute(Integer downloads) {
                // downloads is null when the request or its reply failed.
                Toast.makeText(activity, downloads != null ? "Report Submitted" : "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    /**
     * Initializes the Facebook Audience Network, Google Mobile Ads, Appnext and Unity Ads SDKs and
     * starts loading one home interstitial from each of the first three. The follow and profile
     * taps pass these objects to AppUtils.showInterstitialAd.
     */
    public void initAds() {
        //Facebook Interstitial ads
        AudienceNetworkAds.initialize(activity);
        fbInterstitial = new InterstitialAd(activity, activity.getString(R.string.fb_inter_home));
        fbInterstitial.loadAd();

        MobileAds.initialize(activity);
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        adMobInterstitial.setAdUnitId(activity.getString(R.string.Admob_inter_home));
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Only AppUtils.testDeviceId is registered as a test device for the interstitial request.
        requestBuilder.addTestDevice(AppUtils.testDeviceId);
        adMobInterstitial.loadAd(requestBuilder.build());

        //Appnext interstitial
        Appnext.init(activity);
        appnextInterstitial = new com.appnext.ads.interstitial.Interstitial(activity, activity.getResources().getString(R.string.appnext_inter_home));
        appnextInterstitial.loadAd();

        //Unity Ads
        UnityAds.initialize(activity, AppUtils.unityGameId, AppUtils.unityTestMode);
    }
}
