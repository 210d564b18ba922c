/*
 * Shows the videos of one category, named by the "catName" extra, in a two-column staggered grid
 * that loads more pages from the server as the user scrolls. onCreate wires the grid, a scroll
 * listener and a pull-to-refresh listener, then makes the first request. Each page goes through
 * addVideos, which turns relative file names into full URLs and appends them to videoList. The
 * adapter and the intent sent on a tap both use that list. The page counter and the loading flag
 * are shared by the scroll listener, the refresh handler and the network callbacks.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.adapter.ProfileVideosAdapter;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatVideoListActivity extends AppCompatActivity {
    private RelativeLayout progressLayout;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private Activity activity;
    int lastFirstItem;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Latest scroll figures, rewritten on every onScrolled call.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * 1-based page index sent with each request; incremented before each load-more and reset to 1
     * on refresh.
     */
    int page = 1;
    SwipeRefreshLayout refreshLayout;
    ArrayList<Data> videoList = new ArrayList<>();
    ProfileVideosAdapter adapter;
    /**
     * True from the moment a load-more is triggered until its successful response or a refresh, so
     * scrolling cannot start a second one meanwhile.
     */
    private boolean loading = false;
    String categoryName = "";


    /**
     * Copies each item into a new Data object and appends it, so videoList grows across pages. For
     * example, a video "a.mp4" becomes baseUrl + "NewUploads/mojly/a.mp4", and its thumbnail is
     * placed under "thumbs/". Callers must already have checked that the body is non-null.
     */
    private void addVideos(Response<List<Data>> r) {
        for (int i = 0; i < r.body().size(); i++) {
            Data data = new Data();
            data.setVideoUrl(RetrofitInstance.baseUrl+"NewUploads/mojly/" + r.body().get(i).getVideoUrl());
            data.setDownloads(r.body().get(i).downloads);
            data.setLiked(r.body().get(i).isLiked);
            data.setLikes(r.body().get(i).likes);
            data.setThumbImage(RetrofitInstance.baseUrl+"NewUploads/mojly/thumbs/" + r.body().get(i).getThumbImage());
            data.setShares(r.body().get(i).shares);
            data.setCatName(r.body().get(i).catName);
            data.setVideo_id(r.body().get(i).getVideo_id());


            videoList.add(data);

        }
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.swiperefresh);
        recyclerView = findViewById(R.id.recyclerview);
        progressLayout = findViewById(R.id.progressbar_rl);
    }


    public void loadVideos(String catName) {
        // Requests whatever page is current. On success the adapter is rebuilt around the whole
        // list. On failure a toast is shown and the refresh spinner stops.
        Call<List<Data>> call = RetrofitInstance.getApi().getCategoriesVideos(page, AppUtils.getAndroidId(activity), "1", catName);
        call.enqueue(new Callback<List<Data>>() {
            @Override
            public void onResponse(Call<List<Data>> call, Response<List<Data>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    addVideos(response);
                    setupAdapter();
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<Data>> call, Throwable t) {
                Toast.makeText(activity, "No More Video Found", Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
            }


        });

    }

    /**
     * Unlike loadVideos, keeps the current adapter and hands it the grown list, so an adapter from
     * an earlier successful load must already exist.
     */
    public void loadMoreVideos(String catName) {
        Call<List<Data>> call = RetrofitInstance.getApi().getCategoriesVideos(page, AppUtils.getAndroidId(activity), "1", catName);

        call.enqueue(new Callback<List<Data>>() {
            @Override
            public void onResponse(Call<List<Data>> call, Response<List<Data>> r) {
                if (r.isSuccessful() && r.body() != null) {

                    addVideos(r);
                    adapter.updateItems(videoList);
                    refreshLayout.setRefreshing(false);
                    // Re-arms the scroll trigger for the next page.
                    loading = false;
                }
            }

            @Override
            public void onFailure(Call<List<Data>> call, Throwable t) {

                Toast.makeText(activity, "Video list ended. Please go back", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Builds a new adapter over videoList, the same list object that later pages extend.
     */
    public void setupAdapter() {
        adapter = new ProfileVideosAdapter(activity, videoList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(new ProfileVideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Data data, View view) {
                Intent intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("position", position);
                // Sends the whole list plus the tapped index so VideoListActivity can start at
                // that item; putExtra stores the ArrayList as a Serializable, so every Data
                // element must be serializable too.
                intent.putExtra("mdata", videoList);


                activity.startActivity(intent);
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_video_list);

        bindViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Assigned here, before the first loadVideos call below, because requests, toasts and
        // intents all use this reference.
        activity = this;

        Intent intent = getIntent();
        if (intent != null) {
            categoryName = intent.getStringExtra("catName");
            setTitle(categoryName + " videos");
        }

        // Two columns stacked vertically.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // StaggeredGridLayoutManager returns one first-visible position per span, and only
                // the first span's value is used.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                int firstVisibleItems[] = null;
                firstVisibleItems = layoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    firstVisibleItem = firstVisibleItems[0];
                }


                // load the next page once the end of the list is reached
                if (!loading) {
                    // Triggers when the last attached row reaches the end of the data. For
                    // example, 6 visible children from position 14 of 20 gives 14 + 6 = 20 ≥ 20.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        loading = true;

                        // Incremented before the request, so loadMoreVideos asks for the following
                        // page.
                        page = page + 1;

                        refreshLayout.setRefreshing(true);
                        Handler handler = new Handler();
                        // The request waits 1000 ms. Since loading stays true during that time,
                        // further scroll events cannot queue more loads.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreVideos(categoryName);

                                // These lines run right after the request is enqueued, not when it
                                // completes.
                                progressLayout.setVisibility(View.GONE);
                                refreshLayout.setRefreshing(false);
                            }
                        }, 1000);

                    }

                }

            }
        });


        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));
        // The spinner is drawn between 0 and 200 px from the top.
        refreshLayout.setProgressViewOffset(false, 0, 200);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is emptied and paging resets to page 1 before the reload. loadVideos
                // then builds a fresh adapter (there is none yet if no load has succeeded).
                videoList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                lastFirstItem = -1;
                loading = false;
                page = 1;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideos(categoryName);

                    }
                }, 100);

            }
        });

        // Initial load of page 1.
        loadVideos(categoryName);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow enabled above.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        return false;
    }
}
