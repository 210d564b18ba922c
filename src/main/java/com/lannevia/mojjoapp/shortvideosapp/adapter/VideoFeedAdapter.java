/*
 * Shows each Data item as a full-screen RecyclerView page built from item_home1, with its counts,
 * tags, user name, profile image and an AdMob banner that falls back to Appnext. The constructor
 * creates and loads interstitials from several ad networks once, and follow or profile-image taps
 * may show one when AppUtils.adsEnabled is set. Most item controls forward to the one
 * ItemActionListener with the position, item and tapped view. The report icon gets a
 * ReportClickListener tied to this adapter, and reportVideo sends a report on a background task
 * and toasts the outcome.
 */
package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerView;
import com.appnext.base.Appnext;
import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.ProfileActivity;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.unity3d.ads.UnityAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoFeedAdapter extends RecyclerView.Adapter<VideoFeedAdapter.VideoViewHolder> {
	/**
	 * Set by ReportRadioListener and read on report submit. One value is shared by all items. It
	 * starts empty and reportVideo clears it, so a report sent without a choice carries an empty
	 * string.
	 */
	public String reportReason = "";

	/**
	 * Held, not copied: getItemCount and onBindViewHolder read this list directly, so the owner's
	 * changes appear only after the usual notify calls.
	 */
	public ArrayList<Data> videos;
	public Activity activity;

	/**
	 * The three interstitial fields are created and loaded in initAds and passed together to
	 * AppUtils.showInterstitialAd from the follow and profile-image handlers.
	 */
	com.google.android.gms.ads.InterstitialAd admobInterstitial;

	InterstitialAd facebookInterstitial;

	private com.appnext.ads.interstitial.Interstitial interstitialAppnext;

	/**
	 * Receives every forwarded item action. It is never checked for null, so a null listener fails
	 * only when a control is tapped.
	 */
	public ItemActionListener listener;

	public VideoFeedAdapter(Activity activity, ArrayList<Data> videos, ItemActionListener listener) {
		this.activity = activity;
		this.videos = videos;
		this.listener = listener;
		// Runs on every construction, so each new adapter initializes the ad SDKs again and starts
		// fresh interstitial loads.
		initAds();
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	public void reportVideo(final int videoId, final String reason) {
		// The reason is already held in the parameter, so clearing the shared field here readies
		// it for the next report without changing this one.
		reportReason = "";
		new AsyncTask<Integer, Void, Integer>() {
			@Override
			public Integer doInBackground(Integer... integers) {
				okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
				okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
				List<okhttp3.Protocol> list = new ArrayList<>();
				list.add(okhttp3.Protocol.HTTP_1_1);
				list.add(okhttp3.Protocol.HTTP_2);
				clientBuilder.protocols(list);
				okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
				// Sends a GET to addReport.php with the video id, the reason, the OneSignal user
				// id and the Android id as query values.
				requestBuilder.url(com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance.baseUrl + "addReport.php?id=" + videoId + "&reason=" + reason + "&signal=" + AppUtils.getOneSignalUserId() + "&device-id=" + AppUtils.getAndroidId(activity));

				okhttp3.Request request = requestBuilder.build();
				try {
					okhttp3.Response response = client.newCall(request).execute();
					// Success means the reply parses as a JSON array whose first object has an int
					// "downloads"; that value is only tested for null afterwards. An IOException
					// or JSONException makes the task return null.
					return new JSONArray(response.body().string()).getJSONObject(0).getInt("downloads");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException ex){
					ex.printStackTrace();
				}
				return null;
			}

			// The returned value is null when the request or its reply failed.
			@Override
			public void onPostExecute(Integer video) {
				Toast.makeText(activity, video != null ? "Report Submitted" : "Something went wrong", Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}

	/**
	 * Each SDK is initialized before its interstitial is created and loaded, and the AdMob request
	 * names AppUtils.testDeviceId as a test device. Unity is only initialized here; its placement
	 * id is passed as a string resource when an ad is shown.
	 */
	public void initAds() {
		AudienceNetworkAds.initialize(activity);
		facebookInterstitial = new InterstitialAd(activity, activity.getString(R.string.fb_inter_home));
		facebookInterstitial.loadAd();
		MobileAds.initialize(activity);
		admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
		admobInterstitial.setAdUnitId(activity.getString(R.string.Admob_inter_home));
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice(AppUtils.testDeviceId);
		AdRequest adRequest = builder.build();
		admobInterstitial.loadAd(adRequest);

		Appnext.init(activity);
		interstitialAppnext = new Interstitial(activity, activity.getResources().getString(R.string.appnext_inter_home));
		interstitialAppnext.loadAd();

		UnityAds.initialize(activity, AppUtils.unityGameId, AppUtils.unityTestMode);
	}

	@Override
	public void onBindViewHolder(final VideoViewHolder holder, final int position) {

		final Data data = videos.get(position);
		// Prefixing an empty string makes each value text, so setText never receives a bare int,
		// which it would treat as a resource id.
		holder.likesCount.setText("" + data.getLikes());
		holder.downloadCount.setText("" + data.getDownloads());
		holder.shareCount.setText("" + data.shares);
		holder.tagsText.setText("" + data.getTags());

		// A null or empty user name falls back to a fixed display name.
		if (data.getUserName() != null && !data.getUserName().isEmpty()) {
			holder.userNameText.setText("@ " + data.getUserName());
		} else {
			holder.userNameText.setText("@ " + "Tiktok Lite");
		}
		// The tap only shows a toast and, with ads enabled, tries an interstitial; no follow
		// request is sent.
		holder.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(activity, "Coming Soon.", Toast.LENGTH_SHORT).show();
				if (AppUtils.adsEnabled) {
					AppUtils.showInterstitialAd(true, facebookInterstitial, admobInterstitial, activity, interstitialAppnext, activity.getString(R.string.unity_home));
				}
			}
		});
		// Tries an interstitial first, then opens ProfileActivity with this row's userId, userName
		// and userProfile as extras.
		holder.userProfileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AppUtils.adsEnabled) {
					AppUtils.showInterstitialAd(true, facebookInterstitial, admobInterstitial, activity, interstitialAppnext, activity.getString(R.string.unity_home));
				}
				activity.startActivity(new Intent(activity, ProfileActivity.class).putExtra("userId", data.userId).putExtra("userName", data.getUserName()).putExtra("userProfile", data.getProfileUrl()));
			}
		});
		Glide.with(activity).load(data.getProfileUrl()).placeholder(R.drawable.logo).into(holder.userProfileImage);

		// A new request and listener are set on every bind, so a recycled holder reloads its
		// banner each time it shows a new item.
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice(AppUtils.testDeviceId);
		final AdRequest adRequest = builder.build();

		// Falls back to the Appnext banner when the AdMob banner fails to load
		holder.adView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				holder.appnextBanner.loadAd(new BannerAdRequest());
			}
		});
		holder.adView.loadAd(adRequest);

		// Any exception from binding listeners or setting the like state is caught and not
		// rethrown, so binding of the row still completes.
		try {
			holder.bindListeners(position, data, listener);
			// Both branches set the state because holders are reused; without the else, a recycled
			// holder could keep the previous item's liked state.
			if (data.isLiked) {
				holder.likeButton.setLiked(true);
			} else {
				holder.likeButton.setLiked(false);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	public boolean updateFlag(boolean flag){
		return lastItemReached = flag;
	}

	public boolean lastItemReached;

	public void setLastItemReached(boolean flag){
		lastItemReached = flag;
	}

	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so the root's XML layout parameters are not applied; the
		// MATCH_PARENT params set below make each item fill the RecyclerView in both directions.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home1, null);

		// Here we have to Assign a LayoutParam to the root View of our item.

		ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		view.setLayoutParams(layoutParams);

		return new VideoViewHolder(view);
	}

	/**
	 * One callback serves every forwarded control; the receiver tells actions apart by the view
	 * passed, which is the tapped view, or the LikeButton for like and unlike.
	 */
	public interface ItemActionListener {
		void onItemAction(int position, Data video, View view);
	}


	public class VideoViewHolder extends RecyclerView.ViewHolder {
		TextView userNameText;
		TextView shareCount;
		TextView likesCount;
		TextView downloadCount;
		TextView tagsText;
		ImageView likeIcon;
		ImageView shareIcon;
		ImageView downloadIcon;
		ImageView reportButton;
		ImageView moreButton;
		ImageView whatsappDownloadButton;
		LikeButton likeButton;
		CircleImageView userProfileImage;
		Button followButton;
		BannerView appnextBanner;
		AdView adView;
		RelativeLayout unityBannerView;


		LinearLayout fbContainer;

		public VideoViewHolder(View view) {
			super(view);
			// Initializing The Views
			adView = view.findViewById(R.id.adView);
			unityBannerView = view.findViewById(R.id.unityBannerView);
			tagsText = view.findViewById(R.id.tags);
			shareIcon = view.findViewById(R.id.share);
			downloadIcon = view.findViewById(R.id.download);
			likeIcon = view.findViewById(R.id.like);
			shareCount = view.findViewById(R.id.share_count);
			likesCount = view.findViewById(R.id.likes_count);
			downloadCount = view.findViewById(R.id.download_count);
			moreButton = view.findViewById(R.id.more);
			whatsappDownloadButton = view.findViewById(R.id.wpDownload);
			likeButton = view.findViewById(R.id.like_button);
			reportButton = view.findViewById(R.id.report);
			userProfileImage = view.findViewById(R.id.user_profile);
			followButton = view.findViewById(R.id.follow_user);
			userNameText = view.findViewById(R.id.user_name);
			fbContainer = view.findViewById(R.id.fb_container);
			appnextBanner = view.findViewById(R.id.appnext_bannner);
		}

		/**
		 * Called on every bind, replacing the previous listeners. The position is captured now, so
		 * if items move without a rebind, the callbacks report the old position.
		 */
		public void bindListeners(final int position, final Data video, final ItemActionListener listener) {

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemAction(position, video, view);
				}
			});

			likeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemAction(position, video, view);
				}
			});

			// Liked and unliked send identical arguments, so the receiver must read the button's
			// state to know which happened.
			likeButton.setOnLikeListener(new OnLikeListener() {
				@Override
				public void liked(LikeButton likeButton) {
					listener.onItemAction(position, video, likeButton);
				}

				@Override
				public void unLiked(LikeButton likeButton) {
					listener.onItemAction(position, video, likeButton);
				}
			});

			downloadIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemAction(position, video, view);
				}
			});

			shareIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemAction(position, video, view);
				}
			});

			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemAction(position, video, view);
				}
			});

			whatsappDownloadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemAction(position, video, view);
				}
			});

			// A new ReportClickListener per bind links the report button to this adapter and this
			// row's item.
			reportButton.setOnClickListener(new ReportClickListener(VideoFeedAdapter.this, video));

		}
	}

}
