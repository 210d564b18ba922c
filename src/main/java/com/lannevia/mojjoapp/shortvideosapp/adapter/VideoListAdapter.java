package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.unity3d.ads.UnityAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed adapter that mixes video items with native ad slots and sets up several interstitial
 * networks as soon as it is built.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * onCreateViewHolder compares against the literal 1, so VIEW_TYPE_ADS has to stay 1.
     */
    private static final int VIEW_TYPE_CONTENT = 0;
    private static final int VIEW_TYPE_ADS = 1;
    Activity activity;
    InterstitialAd facebookInterstitial;
    public OnItemClickListener listener;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private Interstitial appnextInterstitial;
    private UnifiedNativeAd nativeAd;
    List<Data> items;

    /**
     * Runs initAds, so every new adapter initializes the ad SDKs and loads interstitials again.
     * The list must be non-null because getItemCount calls size() on it.
     */
    public VideoListAdapter(Activity activity, List<Data> list) {
        this.activity = activity;
        this.items = list;
        initAds();
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * native ad.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     * @param bgCard   the card background of the ad layout
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView, CardView bgCard) {
        // All asset views are registered here, before setNativeAd at the end, so the ad view knows
        // which of its children hold each asset.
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

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Optional assets are hidden when they are missing.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space and the card does not shift. The icon, price and
            // store views below use GONE and collapse instead.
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

        // Called only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);

        // Video controller of the ad.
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
     * Loads a native ad and shows it in the given ad holder.
     *
     * @param holder   the holder whose container receives the ad
     * @param position the adapter position of the holder
     */
    private void loadNativeAd(AdViewHolder holder, int position) {
        // A new request goes out on every bind of an ad holder, including a rebind after
        // scrolling.
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admob_native_main));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Only the latest ad is kept in nativeAd. destroy() is called on the ad this holder
                // showed before, which the swap below removes; ads in other slots stay live.
                if (holder.nativeAd != null) {
                    holder.nativeAd.destroy();
                }
                holder.nativeAd = nativeAd = unifiedNativeAd;


                // Inflated without a parent, so the root's layout_ attributes are dropped and the
                // container's default layout params apply when it is added.
                RelativeLayout adLy = (RelativeLayout)
                        LayoutInflater.from(activity).inflate(R.layout.ad_creation, null);
                populateNativeAdView(unifiedNativeAd,
                        adLy.findViewById(R.id.unified), adLy.findViewById(R.id.card_bg)
                );

                // The load finishes asynchronously and the holder may have been rebound by then.
                // removeAllViews keeps one ad per container, and any exception from the swap is
                // dropped.
                try {
                    holder.adContainer.removeAllViews();
                    holder.adContainer.addView(adLy);
                } catch (Exception ex) {
                }

            }
        });

        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        VideoOptions.Builder videoOptions = new VideoOptions.Builder();
        videoOptions.setStartMuted(true);
        adOptions.setVideoOptions(videoOptions.build());
        builder.withNativeAdOptions(adOptions.build());

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged. The container keeps whatever it already held.
                Log.i("native-ad", "error native " + errorCode);
            }
        });

        AdLoader adLoader = builder.build();
        // Load the native ad with the test devices registered.
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("510B65D53E3C09244A45D97D02BCCA3B");
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        requestBuilder.addTestDevice("BA53E751687A8A485F5A01F729C9C012");
        requestBuilder.addTestDevice("9B4ACA2709B714E1AB63C6D14F694935");
        adLoader.loadAd(requestBuilder.build());
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Stores the given list reference and redraws every row. Because each bind reloads, ad slots
     * fetch new ads.
     */
    public void updateItems(ArrayList<Data> imgList) {
        this.items = imgList;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Ad slots add to this count: one after the first two videos, then one after every four
        // more, and only where a video follows.
        return items.size() + (items.size() + 1) / 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Every fifth position starting at 2 is an ad (2, 7, 12, ...). With 10 items, positions 2
        // and 7 are ads and all 10 videos are shown in 12 positions.
        return position % 5 == 2 ? VIEW_TYPE_ADS : VIEW_TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // The list index is the position less the ad slots before it.
            int index = position - (position + 2) / 5;
            Data data = items.get(index);
            Glide.with(activity).load(data.getThumbImage()).apply(RequestOptions.placeholderOf(R.drawable.bg_card)).centerCrop().into(viewHolder.thumbnail);
            Glide.with(activity).load(data.profileUrl).placeholder(R.drawable.logo).centerCrop().into(viewHolder.profileImage);
            // If the user name is null, the app name is shown instead.
            if (data.getUserName() != null)
                viewHolder.userName.setText("" + data.getUserName());
            else
                viewHolder.userName.setText("" + activity.getString(R.string.app_name));


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View anchor) {
                    // setListener must have been called first. The listener runs before the
                    // interstitial request, and index is the list index captured at bind time.
                    listener.onItemClick(index, data, anchor);
                    if (AppUtils.adsEnabled) {
                        Boolean click = false;
                        // This adapter passes false, while the profile and file adapters pass
                        // true.
                        AppUtils.showInterstitialAd(click, facebookInterstitial, admobInterstitial, activity, appnextInterstitial, activity.getString(R.string.unity_video_list));

                    }
                }
            });

        } else if (holder instanceof AdViewHolder) {
            loadNativeAd((AdViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The literal 1 is VIEW_TYPE_ADS.
        if (viewType == 1) {
            View view = LayoutInflater
                    .from(activity)
                    .inflate(R.layout.ad_view, parent, false);

            return new AdViewHolder(view);
        }
        View view = LayoutInflater
                .from(activity)
                .inflate(R.layout.item_video_list, parent, false);

        return new VideoViewHolder(view);
    }

    /**
     * Initializes Audience Network, Google Mobile Ads, Appnext and Unity, then starts loading the
     * interstitials that showInterstitialAd later receives.
     */
    public void initAds() {
        AudienceNetworkAds.initialize(activity);
        facebookInterstitial = new InterstitialAd(activity, activity.getString(R.string.fb_inter_home));
        facebookInterstitial.loadAd();

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                // Shows a toast with the initialization status every time an adapter is created.
                Toast.makeText(activity, "" + status, Toast.LENGTH_SHORT).show();
            }
        });

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        admobInterstitial.setAdUnitId(activity.getString(R.string.Admob_inter_video_list));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(AppUtils.testDeviceId);
        admobInterstitial.loadAd(builder.build());

        Appnext.init(activity);
        appnextInterstitial = new Interstitial(activity, activity.getResources().getString(R.string.appnext_inter_home));
        appnextInterstitial.loadAd();

        UnityAds.initialize(activity, AppUtils.unityGameId, AppUtils.unityTestMode);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView userName;
        private CircleImageView profileImage;

        public VideoViewHolder(View v) {
            super(v);

            thumbnail = v.findViewById(R.id.iv_image);
            userName = v.findViewById(R.id.user_name);
            profileImage = v.findViewById(R.id.user_profile);
        }
    }

    /**
     * adContainer holds at most one inflated native ad at a time, the one in nativeAd.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout adContainer;
        UnifiedNativeAd nativeAd;


        public AdViewHolder(View v) {
            super(v);

            adContainer = v.findViewById(R.id.fl_adplaceholder);
        }
    }

    /**
     * id is the index in the adapter's list, which does not count ad slots.
     */
    public interface OnItemClickListener {
        void onItemClick(int id, Data data, View view);
    }
}
