/*
 * Shows a list of local files as thumbnails and opens them on tap. The constructor starts the
 * Audience Network, Google Mobile Ads, Appnext and Unity SDKs and loads three interstitials into
 * fields. Every cell reuses those shared fields: when ads are enabled, a tap first passes them to
 * AppUtils.showInterstitialAd. A play-icon tap then opens the file in an external video viewer
 * through a FileProvider URI. A tap elsewhere on the cell goes to the OnItemClickListener with the
 * position and file.
 */
package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
    /**
     * Built once in initAds and handed to showInterstitialAd on every tap from any cell, so all
     * cells share the same three interstitial objects.
     */
    InterstitialAd facebookInterstitial;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private OnItemClickListener listener;
    private Interstitial appnextInterstitial;
    private ArrayList<File> files;

    private Activity activity;

    /**
     * The activity is stored before initAds runs, because initAds uses it for SDK setup and to
     * read ad unit strings.
     */
    public FileListAdapter(Activity activity, ArrayList<File> filesList, OnItemClickListener listener) {

        String main = AppUtils.basePath + "/";

        this.activity = activity;
        this.listener = listener;
        initAds();

        // The caller's list is kept by reference, not copied, so the adapter reads whatever that
        // list holds when it binds.
        this.files = filesList;


    }

    public void initAds() {
        AudienceNetworkAds.initialize(activity);
        facebookInterstitial = new InterstitialAd(activity, activity.getString(R.string.fb_inter_home));
        facebookInterstitial.loadAd();

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(activity);

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        admobInterstitial.setAdUnitId(activity.getString(R.string.Admob_inter_status));
        AdRequest.Builder builder = new AdRequest.Builder();
        // Registers AppUtils.testDeviceId as a test device on this request.
        builder.addTestDevice(AppUtils.testDeviceId);
        AdRequest request = builder.build();
        admobInterstitial.loadAd(request);

        Appnext.init(activity);

        appnextInterstitial = new Interstitial(activity, activity.getResources().getString(R.string.appnext_inter_home));
        appnextInterstitial.loadAd();

        UnityAds.initialize(activity, AppUtils.unityGameId, AppUtils.unityTestMode);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing on size().
        if (files == null)
            return 0;
        else
            return files.size();
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {

        File file = files.get(position);

        // The suffix test is case-sensitive: "clip.mp4" shows the play icon, but "clip.MP4" hides
        // it.
        if (file.getAbsolutePath().toString().endsWith(".mp4")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        // Glide loads the same path whether the file is an image or an .mp4.
        Glide.with(activity).load(file.getAbsolutePath()).into(holder.thumbnail);

        // Listeners are set again on each bind because holders are recycled, so each closure
        // captures the file for this position.
        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.adsEnabled) {
                    Boolean click = true;
                    // The ad request comes before the viewer starts, and the viewer is launched
                    // whatever the ad call does.
                    AppUtils.showInterstitialAd(click,facebookInterstitial,admobInterstitial,activity,appnextInterstitial,activity.getString(R.string.unity_status));

                }

                // The authority must match a FileProvider the app registers, and the file must lie
                // under one of its configured paths; otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(activity, "com.lannevia.mojjoapp.provider", file.getAbsoluteFile());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                // Without this flag the external player cannot read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.adsEnabled) {
                    Boolean click = true;
                    AppUtils.showInterstitialAd(click,facebookInterstitial,admobInterstitial,activity,appnextInterstitial,activity.getString(R.string.unity_status));

                }
                // position is the value captured when this holder was bound, not looked up again
                // at click time.
                listener.onItemClick(position, file);
            }
        });
    }


    @Override
    public FileListAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(activity)
                .inflate(R.layout.items_file_view, parent, false);

        return new FileViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int id, File file);
    }

    /**
     * Looks up the thumbnail and play icon once per inflated cell so binding does not search the
     * view tree again.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail, playIcon;
        private RelativeLayout root;

        public FileViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.rl_main);
            thumbnail = v.findViewById(R.id.iv_image);
            playIcon = v.findViewById(R.id.iv_play);
        }
    }


}
