/*
 * Holds process-wide static settings and stateless helpers that the screens call directly: network
 * and device checks, grid setup, sharing through FileProvider content URIs, store links, and
 * choosing an interstitial across several ad SDKs. The static fields are mutable and shared by
 * every caller in the process. basePath and whatsappSaveDir are computed once, when the class
 * loads. Only addVideosFromResponse needs an instance.
 */
package com.lannevia.mojjoapp.shortvideosapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.InterstitialAd;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.AppConstants;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.onesignal.OneSignal;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Shared settings (ad ids, links, folders) and small helpers used across the screens.
 */
public class AppUtils {

    /**
     * These are mutable statics, so a change made by one screen is seen by all the others until
     * the process ends.
     */
    public static boolean adsEnabled = true;
    public static boolean interstitialShown = false;
    public static String testDeviceId = "TEST_DEVICE_ID";
    public static String unityGameId = "0000000";
    public static Boolean unityTestMode = true;
    public static String privacyPolicyUrl = "https://videoapp.example/privacy-policy";
    public static String supportEmail = "contact@videoapp.example";
    public static String appPackageName = "com.example.mojly";
    /**
     * Evaluated once at class load as the Pictures directory, a slash, and appFolderName from
     * AppConstants.
     */
    public static String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + AppConstants.appFolderName;
    // Saved WhatsApp statuses; HistoryFragment lists this folder.
    public static File whatsappSaveDir = new File(basePath + "/WhatsApp");

    /**
     * Shows the first loaded interstitial in the order Facebook, AdMob, Appnext, Unity. Any of them
     * may be null. Nothing is shown when click is false. Returns whether one was shown.
     */
    public static boolean showInterstitialAd(boolean click, InterstitialAd facebookInterstitial, com.google.android.gms.ads.InterstitialAd admobInterstitial, Activity activity, Interstitial appnextInterstitial, String unityPlacement) {
        if (!click) {
            return false;
        }
        // Facebook's show() result is returned as is; the other three branches assume success and
        // fall through to return true.
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            return facebookInterstitial.show();
        } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            // For example, with Facebook null and AdMob loaded, this branch shows AdMob and the
            // method returns true without checking the later networks.
            admobInterstitial.show();
        } else if (appnextInterstitial != null && appnextInterstitial.isAdLoaded()) {
            appnextInterstitial.showAd();
        } else if (unityPlacement != null && UnityAds.isReady(unityPlacement)) {
            UnityAds.show(activity, unityPlacement);
        } else {
            return false;
        }
        return true;
    }

    // ffmpeg takes whole numbers only, so 640.0 must be passed as 640.
    public static int doCut(double value) {
        // The cast drops the fraction toward zero, so 640.9 gives 640 and -1.5 gives -1; values
        // above Integer.MAX_VALUE clamp to it.
        return (int) value;
    }

    public static String getAndroidId(Context context) {
        // Read from the secure settings on every call; RecentVideosFragment sends it with every
        // video list request.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Null while OneSignal has no id for this device.
    public static String getOneSignalUserId() {
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }

    public static void setupStaggeredGrid(RecyclerView recyclerView) {
        // Three columns, unlike the two-column grid that RecentVideosFragment builds itself.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }

    public static void shareVideo(Context context, String path) {
        shareFile(context, path, "video/*");
    }

    public static void shareImage(Context context, String path) {
        shareFile(context, path, "image/*");
    }

    private static void shareFile(Context context, String path, String type) {
        // The authority must match the app's declared FileProvider and the path must lie under a
        // folder it exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.lannevia.mojjoapp.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Gives the chosen app read access to this one URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser is always shown, even when only one app handles the type.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void shareAppLink(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link uses the running app's package name, which is read at call time.
        intent.putExtra(Intent.EXTRA_TEXT, "Download Now https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share app via"));
    }

    // Opens the store app, or the store page in a browser when no store app is there.
    public static void openPlayStore(String packageName, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Appends the rows to the list, with the video, thumbnail and profile names prefixed by
     * baseUrl plus their NewUploads folder.
     */
    public void addVideosFromResponse(Response<List<Data>> response, ArrayList<Data> videoList) {
        // Throws NullPointerException if the body is null, so callers must check it first; an
        // empty body adds nothing, and each row is copied into a new Data rather than added
        // itself.
        for (Data row : response.body()) {
            Data data = new Data();
            data.setUserId(row.getUserId());
            data.setThumbImage(RetrofitInstance.baseUrl + "NewUploads/mojly/thumbs/" + row.getThumbImage());
            data.setVideoUrl(RetrofitInstance.baseUrl + "NewUploads/mojly/" + row.getVideoUrl());
            data.setDownloads(row.downloads);
            data.setLiked(row.isLiked);
            data.setLikes(row.likes);
            data.setShares(row.shares);
            data.setCatName(row.catName);
            data.setVideo_id(row.getVideo_id());
            data.setProfileUrl(RetrofitInstance.baseUrl + "NewUploads/profile/" + row.getProfileUrl());
            data.setUserName(row.getUserName());
            data.setTags(row.getTags());
            videoList.add(data);
        }
    }
}
