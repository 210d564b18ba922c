/*
 * Shows one user's profile header and a three-column grid of that user's videos, fetched page by
 * page from the server API. onCreate reads the user's id, name and picture from the launching
 * intent, builds the grid with its scroll and refresh listeners, starts the ad networks and asks
 * fetchVideos for page 1. fetchVideos is the only path that creates the adapter. Later pages come
 * from loadUserVideos, fired by the scroll listener, which only updates that adapter. Both paths
 * append through appendVideos into the shared videos list. The loading flag and page counter let
 * only one scroll-triggered request run at a time.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.adapter.ProfileVideosAdapter;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.unity3d.ads.UnityAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity  {

    private Toolbar toolbar;
    private Activity activity;

    private RecyclerView recyclerView;

    private Button followButton;
    private TextView userNameText;
    private CircleImageView profileImage;



    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private TextView noResultText;

    /**
     * Scroll bookkeeping, written only by the scroll listener: the number of attached children,
     * the adapter's item count, and the first visible position in span 0 of the grid.
     */
    private int visibleItemCount ;
    private int totalItemCount;
    private int firstVisibleItem;

    /**
     * One interstitial per ad network, created and loaded in initAds and handed together to
     * AppUtils.showInterstitialAd when the toolbar's up button is used.
     */
    private Interstitial appnextInterstitial;
    InterstitialAd facebookInterstitial;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    int selectedPosition;
    StaggeredGridLayoutManager layoutManager;
    ProfileVideosAdapter videoAdapter;
    /**
     * Every loaded video, in page order; appendVideos adds to it, refresh clears it, and each
     * adapter and the VideoListActivity intent are given this same list object.
     */
    ArrayList<Data> videos = new ArrayList<>();

    /**
     * Server id of the profile owner, read from the "userId" extra and sent with every page
     * request.
     */
    private String userId = "";


    /**
     * True from the moment the scroll listener schedules a page until loadUserVideos gets its
     * response or failure; while true, scrolling requests nothing more.
     */
    private boolean loading = false;



    /**
     * 1-based page number of the latest request; the scroll listener raises it before loading, a
     * failed load lowers it back, and refresh resets it to 1.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on while this screen is shown
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_profile);
        // Must run before anything touches the view fields, which stay null until findViews
        // assigns them.
        findViews();
        // Set before initAds and the Glide call below, both of which take activity as their
        // context.
        activity = this;
        setupToolbar(toolbar);

        noResultText.setText("No Videos Found.");

        initAds();

        Intent intent = getIntent();
        String profileUrl = "";
        String userName = "";

        if (intent != null){

            profileUrl = intent.getStringExtra("userProfile");
            userId = intent.getStringExtra("userId");
            userName = intent.getStringExtra("userName");

            // Loads the picture asynchronously into the round image view, showing the logo
            // drawable until it arrives.
            RequestBuilder<Drawable> glide = Glide.with(activity)
                    .load(profileUrl)
                    .placeholder(R.drawable.logo);
            glide.into(profileImage);

            // A missing or empty name falls back to a fixed display name.
            if (userName !=null && !userName.isEmpty()) {
                userNameText.setText(""+userName);
            }
            else {
                userNameText.setText("Tiktok Lite");
            }



        }

        // Three columns; GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS lets the manager move items between
        // columns to close gaps left by uneven item heights.
        layoutManager = new StaggeredGridLayoutManager(
                3,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(layoutManager);

        // load the next page once the end of the list is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();

                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    firstVisibleItem = firstVisibleItems[0];
                }

                if (!loading) {
                    // End-of-list test that uses span 0 only: with 12 attached children, 30 items
                    // and span 0 starting at position 18, 12 + 18 = 30 >= 30, so the next page is
                    // requested. With no items, 0 + 0 >= 0 also holds.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        loading = true;
                        page = page + 1;

                        progressBar.setVisibility(View.VISIBLE);

                        // The request goes out after a one-second delay, and the spinner is hidden
                        // as soon as loadUserVideos has queued it, not when the page arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                loadUserVideos();

                                progressBar.setVisibility(View.GONE);
                                swipeRefresh.setRefreshing(false);


                            }
                        }, 1000);
                    }


                }


            }
        });

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh discards everything and restarts from page 1. fetchVideos then builds a
                // fresh adapter instead of appending to the old one (none yet if no load succeeded).
                videos.clear();
                if (videoAdapter != null) videoAdapter.notifyDataSetChanged();
                selectedPosition =-1;
                loading = false;
                page = 1;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        fetchVideos();

                    }
                }, 100);
            }


        });

        // Initial load of page 1; this is the call that creates the adapter.
        fetchVideos();


    }




    private void findViews(){

        toolbar = findViewById(R.id.toolbar);
        followButton = findViewById(R.id.follow_user);
        userNameText = findViewById(R.id.user_name);
        recyclerView = findViewById(R.id.recyclerview);
        profileImage = findViewById(R.id.user_profile);
        swipeRefresh = findViewById(R.id.swiperefresh);
        progressBar = findViewById(R.id.progressBar);
        noResultText = findViewById(R.id.tv_NoResult);

    }


    /**
     * Requests the current page for userId, tagged with the device's Android id, and feeds the
     * result to the adapter built by fetchVideos. It creates no adapter itself, so it relies on an
     * earlier successful fetchVideos.
     */
    private void loadUserVideos(){

        Call<List<Data>> videosCall = RetrofitInstance.getApi().getUserVideos(page , userId, "user-videos", AppUtils.getAndroidId(activity));

        videosCall.enqueue(new Callback<List<Data>>() {
            @Override
            public void onResponse(Call<List<Data>> call, Response<List<Data>> response) {

                if (response.isSuccessful() && response.body() != null){

                    swipeRefresh.setRefreshing(false);

                    appendVideos(response);
                    // The adapter is handed the whole list again, not just the new page, and then
                    // redraws every item.
                    videoAdapter.updateItems(videos);
                    videoAdapter.notifyDataSetChanged();
                    // A page re-arms scroll loading; a failed one also takes its number back.
                    loading = false;
                    swipeRefresh.setRefreshing(false);

                }

                else {
                    Toast.makeText(activity,"error occured",Toast.LENGTH_SHORT).show();
                    loading = false;
                    page = page - 1;
                }


            }

            @Override
            public void onFailure(Call<List<Data>> call, Throwable t) {

                Log.d("error server",t.toString());
                loading = false;
                page = page - 1;

            }
        });


    }

    /**
     * Turns each item of a successful, non-null response into a new Data and appends it to videos.
     * Thumbnail, video and profile paths arrive relative and get RetrofitInstance.baseUrl plus a
     * fixed folder in front, so a thumbnail named a.jpg becomes baseUrl +
     * "NewUploads/mojly/thumbs/a.jpg". Counts, like state, category, id, user id, user name and
     * tags are copied as received.
     */
    private void appendVideos(Response<List<Data>> response){

        for (int j = 0; j < response.body().size(); j++) {

            Data mdata = new Data();

            mdata.setUserId(response.body().get(j).getUserId());
            mdata.setThumbImage(RetrofitInstance.baseUrl+"NewUploads/mojly/thumbs/"+response.body().get(j).getThumbImage());
            mdata.setVideoUrl(RetrofitInstance.baseUrl + "NewUploads/mojly/"
                    + response.body().get(j).getVideoUrl());

            mdata.setDownloads(response.body().get(j).downloads);
            mdata.setLiked(response.body().get(j).isLiked);
            mdata.setLikes(response.body().get(j).likes);
            mdata.setShares(response.body().get(j).shares);
            mdata.setCatName(response.body().get(j).catName);
            mdata.setVideo_id(response.body().get(j).getVideo_id());
            mdata.setProfileUrl(RetrofitInstance.baseUrl + "NewUploads/profile/"
                    + response.body().get(j).getProfileUrl());
            mdata.setUserName(response.body().get(j).getUserName());
            mdata.setTags(response.body().get(j).getTags());

            videos.add(mdata);



        }

    }

    /**
     * Uses the toolbar as the action bar and shows its up arrow, whose clicks reach
     * onOptionsItemSelected as android.R.id.home. The toolbar must be non-null, because
     * getSupportActionBar is read straight after.
     */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    public void fetchVideos() {

        // Without a connection no request is made, and a dialog the user cannot dismiss by tapping
        // outside offers two choices.
        if(AppUtils.isNetworkConnected(activity)) {

            Call<List<Data>> videosCall = RetrofitInstance.getApi().getUserVideos(page , userId, "user-videos", AppUtils.getAndroidId(activity));
            videosCall.enqueue(new Callback<List<Data>>() {
                @Override
                public void onResponse(Call<List<Data>> call, Response<List<Data>> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            swipeRefresh.setRefreshing(false);

                            appendVideos(response);
                            // Each successful fetch replaces the adapter with a new one over the
                            // same videos list.
                            setupAdapter();


                        }

                    }


                    // Runs after every response, successful or not, so the empty-state text
                    // matches the list as it stands after the call.
                    if (videos.size() == 0){

                        noResultText.setVisibility(View.VISIBLE);
                    }

                    else {
                        noResultText.setVisibility(View.GONE);

                    }


                }

                @Override
                public void onFailure(Call<List<Data>> call, Throwable t) {

                    Log.d("error server", t.toString());
                    swipeRefresh.setRefreshing(false);

                    if (videos.size() == 0){

                        noResultText.setVisibility(View.VISIBLE);
                    }

                    else {
                        noResultText.setVisibility(View.GONE);

                    }


                }
            });

        } else {
            AlertDialog.Builder locationAlertBox = new AlertDialog.Builder(activity);
            locationAlertBox.setTitle("Internet Connection Error");
            locationAlertBox.setIcon(R.drawable.logo_round);
            locationAlertBox.setCancelable(false);
            locationAlertBox.setMessage("Please turn on Internet to  Enjoy Short video Indian App");
            // "Try Again" closes this screen and starts a new ProfileActivity for the same user.
            // "Later" only closes it.
            locationAlertBox.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                    // putExtras copies the launching intent's extras, so the new screen gets the
                    // same user id, name and picture.
                    Intent intent = new Intent(activity, ProfileActivity.class).putExtras(getIntent());
                    startActivity(intent);
                }
            });
            locationAlertBox.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }
            });
            locationAlertBox.create().show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            // The screen is finished before the interstitial is requested;
            // AppUtils.interstitialShown keeps the value returned by showInterstitialAd.
            onBackPressed();
            if (AppUtils.adsEnabled){
                AppUtils.interstitialShown = AppUtils.showInterstitialAd(Boolean.TRUE,facebookInterstitial,admobInterstitial, activity, appnextInterstitial, getString(R.string.unity_home));
            }
            return true;
        }

        // Every other menu item is reported as not handled.
        return false;
    }


    /**
     * Initialises the Audience Network, Mobile Ads, Appnext and Unity SDKs and starts loading one
     * interstitial each for the first three, with ad unit ids taken from string resources. The
     * AdMob request also registers AppUtils.testDeviceId as a test device.
     */
    public void initAds(){

        AudienceNetworkAds.initialize(activity);

        facebookInterstitial = new InterstitialAd(activity, getString(R.string.fb_inter_home));

        facebookInterstitial.loadAd();

        MobileAds.initialize(activity);

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);

        admobInterstitial.setAdUnitId(activity.getString(R.string.Admob_inter_home));

        admobInterstitial.loadAd(new AdRequest.Builder().addTestDevice(AppUtils.testDeviceId).build());

        Appnext.init(activity);

        appnextInterstitial = new Interstitial(activity, getResources().getString(R.string.appnext_inter_home));

        appnextInterstitial.loadAd();

        UnityAds.initialize(activity, AppUtils.unityGameId, AppUtils.unityTestMode.booleanValue());

    }


    /**
     * Builds a new adapter over videos, attaches it to the grid, and makes taps open the video
     * player list at the tapped position.
     */
    public void setupAdapter() {

        videoAdapter = new ProfileVideosAdapter(activity, videos);

        recyclerView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
        videoAdapter.setListener(new ProfileVideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Data mdata, View view) {


                // Sends the whole list and the tapped position to VideoListActivity. The list
                // travels as a Serializable extra, so Data must be serializable.
                Intent intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("mdata", videos);
                activity.startActivity(intent);


            }
        });


    }

}
