/*
 * Shows the current user's own uploaded videos, fetched page by page using the page number, the ID
 * of the user stored in UserPrefs, "user-videos" and the Android ID, in a three-column staggered
 * grid. loadVideos does the first load, and the load after pull-to-refresh, which clears videoList
 * and resets page to 1; on success it builds a fresh adapter. Scrolling to the end raises page and
 * calls loadUserVideos, which appends to the same videoList and redraws the existing adapter.
 * isLoading keeps a single page request in flight, and page is stepped back after a failed page so
 * it is requested again. appendResponse turns the server's relative file names into full URLs
 * under RetrofitInstance.baseUrl.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.VideoListActivity;
import com.lannevia.mojjoapp.shortvideosapp.adapter.ProfileVideosAdapter;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.lannevia.mojjoapp.shortvideosapp.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class UserVideosFragment extends Fragment {

    /**
     * Set to -1 on refresh.
     */
    int lastPosition;
    TextView noResultText;
    StaggeredGridLayoutManager layoutManager;
    /**
     * The single list the grid shows: pages are appended to it in place, and refresh clears it in
     * place.
     */
    ArrayList<Data> videoList;
    ProfileVideosAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * True from the moment a next-page load is scheduled until its callback clears it, so scroll
     * events in between start no extra requests.
     */
    private boolean isLoading = false;
    /**
     * 1-based number of the page most recently requested; the scroll listener raises it before the
     * request goes out.
     */
    private int page = 1;
    /**
     * Cached on the first onViewCreated and used by the requests, the toast, the dialog and the
     * adapter.
     */
    private Activity activity;
    //The pagination vars
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;

    public UserVideosFragment() {

    }

    /**
     * Copies each item of the body into a new Data and appends it after the existing entries, in
     * server order. Callers must already have checked that the body is non-null.
     */
    private void appendResponse(Response<List<Data>> response) {

        for (int i = 0; i < response.body().size(); i++) {

            Data data = new Data();
            data.setUserId(response.body().get(i).getUserId());
            // File names become full URLs: a thumb name "a.jpg" becomes baseUrl +
            // "NewUploads/mojly/thumbs/a.jpg". Videos use "NewUploads/mojly/" and profile images
            // use "NewUploads/profile/"; the other fields are copied unchanged.
            data.setThumbImage(RetrofitInstance.baseUrl + "NewUploads/mojly/thumbs/" + response.body().get(i).getThumbImage());
            data.setVideoUrl(RetrofitInstance.baseUrl + "NewUploads/mojly/" + response.body().get(i).getVideoUrl());
            data.setDownloads(response.body().get(i).downloads);
            data.setLiked(response.body().get(i).isLiked);
            data.setLikes(response.body().get(i).likes);
            data.setShares(response.body().get(i).shares);
            data.setCatName(response.body().get(i).catName);
            data.setVideo_id(response.body().get(i).getVideo_id());
            data.setProfileUrl(RetrofitInstance.baseUrl + "NewUploads/profile/" + response.body().get(i).getProfileUrl());
            data.setUserName(response.body().get(i).getUserName());
            data.setTags(response.body().get(i).getTags());

            videoList.add(data);
        }
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerview);
        progressBar = view.findViewById(R.id.progressBar);
        noResultText = view.findViewById(R.id.tv_NoResult);
    }

    // Loads the next page and appends it to the existing adapter
    private void loadUserVideos() {
        // The user ID is read from UserPrefs on every request, so each request uses whichever user
        // is stored at that moment.
        RetrofitInstance.getApi()
                .getUserVideos(page, new UserPrefs(activity).getUser().getId(),"user-videos",AppUtils.getAndroidId(activity)).
                enqueue(new Callback<List<Data>>() {
                    @Override
                    public void onResponse(Call<List<Data>> call, Response<List<Data>> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            refreshLayout.setRefreshing(false);
                            appendResponse(response);
                            // The adapter is given the grown list and redrawn in full.
                            adapter.updateItems(videoList);
                            adapter.notifyDataSetChanged();
                            isLoading = false;
                            refreshLayout.setRefreshing(false);
                        } else {
                            Toast.makeText(activity, "error occured", Toast.LENGTH_SHORT).show();
                            page = page - 1;
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Data>> call, Throwable t) {
                        Log.d("error server", t.toString());
                        // Network failure rolls page back and clears isLoading without any message
                        // to the user.
                        page = page - 1;
                        isLoading = false;
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_premium, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoList = new ArrayList<>();

        bindViews(view);
        if (activity == null) {

            activity = getActivity();
        }
        // Three vertical columns; the gap strategy lets items move between spans to close gaps
        // left by items of different heights.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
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

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();


                // Returns the first visible item of each span; only span 0 is used as the first
                // visible position.
                int[] lastPositions = layoutManager.findFirstVisibleItemPositions(null);
                if (lastPositions != null && lastPositions.length > 0) {
                    firstVisibleItem = lastPositions[0];
                }


                if (!isLoading) {
                    // This fires when the visible block reaches the end. For example, 12 children
                    // on screen, first visible index 9 and 21 items in total give 12 + 9 = 21 ≥
                    // 21, so the next page is requested.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        isLoading = true;
                        page = page + 1;
                        progressBar.setVisibility(View.VISIBLE);
                        // The request is sent after 1 s. The progress bar is hidden as soon as it
                        // is sent, not when the response arrives.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                loadUserVideos();
                                progressBar.setVisibility(View.GONE);
                                refreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }

                }

            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));
        refreshLayout.setProgressViewOffset(false, 0, 200);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is cleared in place so the current adapter, which holds the same list,
                // shows empty at once.
                videoList.clear();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                lastPosition = -1;
                isLoading = false;
                // The first page is requested again; loadVideos then replaces the adapter.
                page = 1;

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadVideos();

                    }
                }, 100);
            }
        });

        loadVideos();

    }

    /**
     * Loads the current page when the network is up and builds a fresh adapter via setupAdapter on
     * success. After every response, successful or not, the no-result text reflects whether
     * videoList is empty. Without a connection it shows a dialog instead of making a request.
     */
    public void loadVideos() {

        if (AppUtils.isNetworkConnected(activity)) {
            RetrofitInstance.getApi()
                    .getUserVideos(page, new UserPrefs(activity).getUser().getId(),"user-videos",AppUtils.getAndroidId(activity)).
                    enqueue(new Callback<List<Data>>() {
                        @Override
                        public void onResponse(Call<List<Data>> call, Response<List<Data>> response) {

                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    refreshLayout.setRefreshing(false);
                                    appendResponse(response);

                                    setupAdapter();


                                }
                            }
                            // This runs for every outcome, so a first load that fails with nothing
                            // in videoList still shows the no-result text, using whatever text the
                            // layout provides.
                            refreshLayout.setRefreshing(false);

                            if (videoList.size()==0){
                                noResultText.setVisibility(View.VISIBLE);
                            }else {
                                noResultText.setVisibility(View.GONE);
                            }


                        }

                        @Override
                        public void onFailure(Call<List<Data>> call, Throwable t) {
                            // On failure the spinner stops and the empty state is recomputed; page
                            // is left unchanged.
                            Log.d("error server", t.toString());
                            refreshLayout.setRefreshing(false);
                            if (videoList.size()==0){
                                noResultText.setVisibility(View.VISIBLE);
                            }else {
                                noResultText.setVisibility(View.GONE);
                            }

                        }
                    });

        } else {


            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("Internet Connection Error");
            alertDialogBuilder.setIcon(R.drawable.logo_round);

            // Not cancelable, so the user has to pick one of the two buttons.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage("Please turn on Internet to Enjoy MoJ.ly App - 100% Short videos Indian App");
            alertDialogBuilder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Try Again restarts the host activity by relaunching its own intent and then
                    // finishing the current instance.
                    startActivity(getActivity().getIntent());
                    getActivity().finish();

                }
            });

            alertDialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // Later just closes the host activity.
                    getActivity().finish();
                }
            });


            alertDialogBuilder.create().show();

        }


    }

    /**
     * Builds a new adapter over videoList each time it is called and attaches the click listener
     * after setting it on the grid.
     */
    public void setupAdapter() {

        adapter = new ProfileVideosAdapter(activity, videoList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setListener(new ProfileVideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Data mdata, View view) {

                Intent intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("position",position);
                // The whole list and the tapped index are sent together, so the index lines up
                // with the list the grid showed.
                intent.putExtra("mdata",videoList);
                activity.startActivity(intent);
            }
        });

    }
}
