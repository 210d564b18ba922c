/*
 * Drives a paged video feed: onViewCreated sets up the grid, the scroll listener and the refresh
 * listener, then calls loadVideos for the first page. loadVideos fetches the page held in the page
 * field and, on success, installs a new VideoListAdapter over videoList. Later pages go through
 * loadPage, which appends to the same list and reuses that adapter. The scroll listener, the
 * refresh listener and the Retrofit callbacks all share page, isLoading and videoList on the main
 * thread, and every request and intent uses the activity field.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.SearchActivity;
import com.lannevia.mojjoapp.shortvideosapp.VideoListActivity;
import com.lannevia.mojjoapp.shortvideosapp.adapter.VideoListAdapter;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home feed: a two-column grid of videos loaded page by page from the server. Scrolling near the
 * end fetches the next page, and pull-to-refresh starts again from page 1.
 */
public class RecentVideosFragment extends Fragment{
    
    /**
     * Shows the pull-to-refresh spinner; the scroll listener also turns it on while a further page
     * loads.
     */
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Kept as a field because the scroll listener reads its child count, item count and first
     * visible positions.
     */
    StaggeredGridLayoutManager layoutManager;
    /**
     * setupAdapter replaces this after each successful loadVideos, and loadPage uses whichever
     * instance is current.
     */
    VideoListAdapter adapter;
    RecyclerView categoryRecyclerView;
    int lastPosition;
    /**
     * Page numbers start at 1. Each load-more trigger increments the page before the request is
     * sent, so the first load-more asks for page 2.
     */
    int page = 1;
    /**
     * Stops the scroll listener from starting a second load while one is pending. It is set when a
     * load-more is triggered and cleared by a successful load-more response, a failed load-more
     * request or a refresh.
     */
    private boolean isLoading = false;
    /**
     * Scratch values that are recalculated on every scroll event and kept between events.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    private ProgressBar progressBar;
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference. onViewCreated fetches it again if it is still null.
        activity = null;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only passes the value on; a change of visibility does not start or stop any loading
        // here.
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    /**
     * The search item opens SearchActivity. The method returns false for every item, including
     * search.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.search) {
            startActivity(new Intent(activity, SearchActivity.class));
        }
        return false;
    }
    
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Without this call the fragment's onCreateOptionsMenu is never called and the search item
        // never shows.
        setHasOptionsMenu(true);
        // Each new view starts with a fresh list. The adapter and the item-click intent both share
        // this instance.
        videoList = new ArrayList<>();
        // Must run before the listeners below, which use refreshLayout, recyclerView and
        // progressBar.
        findViews(view);
        if (activity == null) {
            activity = getActivity();
        }
        // Two columns, vertical orientation.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Lets items shift between the two columns to close the gaps left by items of differing
        // heights.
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
                // The child count is the number of item views laid out now; the item count is the
                // adapter's total.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                // Only the first entry of the returned array is used. If the array is null
                // or empty, the previous firstVisibleItem is kept.
                int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
                if (firstPositions != null && firstPositions.length > 0) {
                    firstVisibleItem = firstPositions[0];
                }
                // Load the next page once the end of the list comes into view
                if (!isLoading && visibleItemCount + firstVisibleItem >= totalItemCount) {
                    // Example: 20 items loaded, 6 visible, first visible at 14. Since 14 +
                    // 6 = 20 >= 20, the next page is requested and page goes from 1 to 2.
                    isLoading = true;
                    page = page + 1;
                    refreshLayout.setRefreshing(true);
                    // new Handler() binds to this thread's looper, which is the main one here, so
                    // loadPage runs on the UI thread 100 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage();
                            // These spinners are cleared as soon as the request is queued, not
                            // when it answers. A successful response clears the refresh
                            // spinner again.
                            progressBar.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }
                    }, 100);
                }
            }
        });
        // The spinner cycles between the primary and accent colours.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));
        // No scaling is applied, and the spinner's resting position ends 200 pixels below the top
        // of the layout.
        refreshLayout.setProgressViewOffset(false, 0, 200);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets all paging state before reloading, so the next request fetches
                // page 1 into an empty list. lastPosition = -1 means no item position is
                // recorded yet.
                videoList.clear();
                // Tells the adapter at once, so the grid empties before the new first page
                // arrives.
                adapter.notifyDataSetChanged();
                lastPosition = -1;
                isLoading = false;
                page = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Goes through loadVideos rather than loadPage, so page 1 gets the network
                        // check and a new adapter.
                        loadVideos();
                    }
                }, 100);
            }
        });
        // The first load starts only after the scroll and refresh listeners are attached.
        loadVideos();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every request, toast, dialog and intent in this fragment uses this reference.
        this.activity = activity;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates menu_item, whose search item onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.menu_item, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout must contain swiperefresh, recyclerview, progressBar and catRecyclerView,
        // which findViews looks up by id.
        return layoutInflater.inflate(R.layout.fragment_premium, viewGroup, false);
    }
    
    /**
     * Requests the current page and appends the results to videoList. The existing adapter is
     * reused, unlike loadVideos, which builds a new one. A request that fails takes the page back so
     * the next scroll asks for it again.
     */
    private void loadPage() {
        // This is the same request as loadVideos; only the page value differs between calls.
        RetrofitInstance.getApi().getVideosList(page,AppUtils.getAndroidId(activity),"1",  0).enqueue(new Callback<List<Data>>() {
                @Override
                public void onFailure(Call<List<Data>> call, Throwable t) {
                    Log.d("error server", t.toString());
                    // For example, if a request for page 3 fails, page goes back to 2, and the
                    // next trigger raises it to 3 and asks again.
                    isLoading = false;
                    page--;
                }
                
                @Override
                public void onResponse(Call<List<Data>> call, Response<List<Data>> response) {
                    // A non-2xx status or a null body leaves both the list and the adapter
                    // unchanged.
                    if (response.isSuccessful() && response.body() != null) {
                        refreshLayout.setRefreshing(false);
                        appendVideos(response);
                        // Passes the same list instance that setupAdapter built the adapter with,
                        // which now holds the new rows as well.
                        adapter.updateItems(videoList);
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
    }
    
    private void findViews(View view) {
        refreshLayout = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerview);
        progressBar = view.findViewById(R.id.progressBar);
        categoryRecyclerView = view.findViewById(R.id.catRecyclerView);
    }
    
    /**
     * Loads the current page and installs a new adapter on success; a failure stops the refresh
     * spinner and says so. Without a network connection
     * it shows a dialog instead: "Try Again" restarts the host activity with its own intent, and
     * "Later" closes it.
     */
    public void loadVideos() {
        // Only the first page and refreshes pass through this check; loadPage calls skip it.
        if (AppUtils.isNetworkConnected(activity)) {
            // Uses the current page field, which is 1 on the first load and after a refresh.
            RetrofitInstance.getApi().getVideosList(page,AppUtils.getAndroidId(activity),"1",  0).enqueue(new Callback<List<Data>>() {
                    @Override
                    public void onFailure(Call<List<Data>> call, Throwable t) {
                        Log.d("error server", t.toString());
                        refreshLayout.setRefreshing(false);
                        // The callback can arrive after onDetach has cleared activity, which is
                        // why activity is checked for null here.
                        if (activity != null) Toast.makeText(activity, "Something went wrong, Please refresh the page.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<List<Data>> call, Response<List<Data>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Stops the spinner on either outcome, before the list changes.
                            refreshLayout.setRefreshing(false);
                            // On the first load videoList is empty, so this page becomes the whole
                            // list, with the rows in server order.
                            appendVideos(response);
                            setupAdapter();
                        } else {
                            refreshLayout.setRefreshing(false);
                            if (activity != null) Toast.makeText(activity, "Something went wrong, Please refresh the page.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Internet Connection Error");
            builder.setIcon(R.drawable.logo_round);
            // The dialog is not cancelable, so back or an outside tap cannot dismiss it; only the
            // two buttons close it.
            builder.setCancelable(false);
            builder.setMessage("Please turn on Internet to Enjoy MoJ.ly App - 100% Short videos Indian App");
            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Relaunches the host with the intent that started it, then finishes the
                        // current instance.
                        startActivity(getActivity().getIntent());
                        getActivity().finish();
                    }
                });
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
            // No request is made in this branch.
            builder.create().show();
        }
    }
    /**
     * Replaces any earlier adapter. A click sends the tapped position and the whole list as the
     * "position" and "mdata" extras. Because the list is passed as a Serializable ArrayList, each
     * Data item must also be serializable.
     */
    public void setupAdapter() {
        // Built over videoList itself, so the rows that loadPage appends later are in the list the
        // adapter holds.
        adapter = new VideoListAdapter(activity, videoList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(new VideoListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Data dataobject, View view) {
                    Intent intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("position", position);
                    // Sends the list as it stands at tap time, including every page loaded so far,
                    // so position indexes into the same order.
                    intent.putExtra("mdata", videoList);
                    activity.startActivity(intent);
                }
            });
    }
    
    /**
     * The context for all calls here; it is null between onDetach and the next onAttach or
     * onViewCreated.
     */
    private Activity activity;
    /**
     * Replaced with a new list on each onViewCreated, cleared in place on refresh, and appended to
     * by appendVideos.
     */
    ArrayList<Data> videoList;
    
    /**
     * Copies each server item into a new Data. Thumbnail, video and profile names are relative and
     * get baseUrl plus a folder prefix. For example, thumb "a.jpg" becomes baseUrl +
     * "NewUploads/mojly/thumbs/a.jpg". Callers guarantee a non-null body; an empty body appends
     * nothing.
     */
    private void appendVideos(Response<List<Data>> response) {
        // Each pass calls response.body() again, and the same list comes back every time.
        for (int i = 0; i < response.body().size(); i++) {
            // A new Data is built for each row; the server object itself is never added to the
            // list.
            Data item = new Data();

            item.setUserId(response.body().get(i).getUserId());

            item.setThumbImage(RetrofitInstance.baseUrl+"NewUploads/mojly/thumbs/" + response.body().get(i).getThumbImage());

            item.setVideoUrl(RetrofitInstance.baseUrl+"NewUploads/mojly/" + response.body().get(i).getVideoUrl());
            // These counters and flags are read from the row's fields directly and copied
            // unchanged.
            item.setDownloads(response.body().get(i).downloads);
            item.setLiked(response.body().get(i).isLiked);
            item.setLikes(response.body().get(i).likes);
            item.setShares(response.body().get(i).shares);
            item.setCatName(response.body().get(i).catName);
            item.setVideo_id(response.body().get(i).getVideo_id());

            item.setProfileUrl(RetrofitInstance.baseUrl+"NewUploads/profile/" + response.body().get(i).getProfileUrl());

            item.setUserName(response.body().get(i).getUserName());
            item.setTags(response.body().get(i).getTags());

            videoList.add(item);
        }
    }
}
