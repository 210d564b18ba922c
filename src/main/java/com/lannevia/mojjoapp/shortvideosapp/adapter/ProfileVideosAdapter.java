/*
 * Shows a user's videos as a list of thumbnails with like counts, built from Data items. The
 * constructor starts the ad SDKs and loads Audience Network, AdMob and Appnext interstitials; the
 * AdMob one uses the video-list unit. updateItems swaps in a new list and redraws every row. A tap
 * calls the listener set through setListener and then, if ads are enabled, passes the shared
 * interstitials to AppUtils.showInterstitialAd.
 */
package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class ProfileVideosAdapter extends RecyclerView.Adapter<ProfileVideosAdapter.ProfileVideoViewHolder>{

    Activity activity;
    List<Data> items;
    /**
     * Assigned through setListener and must be set before the first tap, since onClick calls it
     * directly.
     */
    public OnItemClickListener listener;
    InterstitialAd facebookInterstitial;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private Interstitial appnextInterstitial;

    /**
     * The activity is assigned first because initAds needs it.
     */
    public ProfileVideosAdapter(Activity activity, List<Data> list) {

        this.activity = activity;
        this.items = list;
        initAds();
    }

    /**
     * Replaces the list reference without copying; notifyDataSetChanged then rebinds every visible
     * row.
     */
    public void updateItems(ArrayList<Data> imgList){
        this.items=imgList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items must be non-null; there is no empty-list fallback here.
        return items.size();
    }

    public void initAds() {
        AudienceNetworkAds.initialize(activity);
        facebookInterstitial = new InterstitialAd(activity, activity.getString(R.string.fb_inter_home));
        facebookInterstitial.loadAd();

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(activity);

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        // Uses the video-list interstitial unit.
        admobInterstitial.setAdUnitId(activity.getString(R.string.Admob_inter_video_list));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(AppUtils.testDeviceId);
        admobInterstitial.loadAd(builder.build());

        Appnext.init(activity);
        appnextInterstitial = new Interstitial(activity, activity.getResources().getString(R.string.appnext_inter_home));
        appnextInterstitial.loadAd();
        UnityAds.initialize(activity, AppUtils.unityGameId, AppUtils.unityTestMode);


    }

    @Override
    public void onBindViewHolder(ProfileVideosAdapter.ProfileVideoViewHolder holder, int position) {
        Data data = items.get(position);
        // bg_card is shown while the thumbnail loads.
        Glide.with(activity).load(data.getThumbImage()).apply(RequestOptions.placeholderOf(R.drawable.bg_card)).
                into(holder.thumbnail);
        // Concatenating with "" turns the count into text, so 42 shows as "42"; passing an int
        // alone to setText would be read as a string resource id.
        holder.likesCount.setText("" + data.getLikes());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View anchor) {
                // The listener runs before the interstitial request.
                listener.onItemClick(position, data, anchor);
                if (AppUtils.adsEnabled) {
                    Boolean click = true;
                    // The Unity placement string here is unity_video_list.
                    AppUtils.showInterstitialAd(click, facebookInterstitial, admobInterstitial, activity, appnextInterstitial, activity.getString(R.string.unity_video_list));
                }
            }
        });
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public ProfileVideosAdapter.ProfileVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(activity)
                .inflate(R.layout.item_profile_video, parent, false);

        return new ProfileVideoViewHolder(view);
    }

    /**
     * Holds the thumbnail and like-count views found once per inflated row.
     */
    public class ProfileVideoViewHolder extends RecyclerView.ViewHolder{
        private ImageView thumbnail;
        private TextView likesCount;

        public ProfileVideoViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.iv_image);
            likesCount = v.findViewById(R.id.likes_count);
        }
    }

    /**
     * id is the adapter position, which equals the list index here because this adapter has no ad
     * slots.
     */
    public interface OnItemClickListener {
        void onItemClick(int id, Data data, View view);
    }
}
