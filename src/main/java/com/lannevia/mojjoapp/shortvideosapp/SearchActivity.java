/*
 * Lets the user search videos by text and shows the hits in a two-column grid, with category names
 * from the server offered as autocomplete suggestions. A search that starts while the results list
 * is empty goes through searchVideos, which creates the adapter. A search over existing results, a
 * refresh and each scroll-triggered page go through loadMoreResults, which only updates that
 * adapter. Both paths append into the shared results list through appendResults, and pageNumber,
 * loading and query carry the paging state between them. Tapping a result opens VideoListActivity
 * with the whole list.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.Model.DataCat;
import com.lannevia.mojjoapp.shortvideosapp.adapter.ProfileVideosAdapter;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    private AutoCompleteTextView searchInput;
    private TextView searchTitle;
    private ImageView searchButton;
    private ImageView backButton;
    private Activity activity;

    private RecyclerView recyclerView;

    private ProgressBar progressBar;

    /**
     * Scroll bookkeeping, written only by the scroll listener: the number of attached children,
     * the adapter's item count, and the first visible position in span 0.
     */
    private int visibleItemCount ;
    private int totalItemCount;
    private int firstVisibleItem;

    /**
     * 1-based page of the current query; a new search or a refresh resets it to 1, and the scroll
     * listener raises it before each further page.
     */
    int pageNumber = 1;
    /**
     * All results of the current query in page order, shared with the adapter and passed whole to
     * VideoListActivity.
     */
    ArrayList<Data> results = new ArrayList<>();

    int selectedPosition;
    StaggeredGridLayoutManager layoutManager;
    ProfileVideosAdapter adapter;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Set when the scroll listener schedules a page and cleared by a successful loadMoreResults or
     * by a new search or refresh; while true, no further page is requested.
     */
    private boolean loading = false;
    /**
     * Last submitted search text, trimmed; the scroll listener and refresh reuse it for later
     * pages.
     */
    private String query = "";
    /**
     * Category names collected by loadCategories and offered as suggestions in searchInput.
     */
    List<String> categoryNames = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorTheme));
        setContentView(R.layout.activity_search);

        findViews();


        // Queued before activity is assigned below; Retrofit delivers the callback that reads
        // activity later on the main thread, after onCreate has returned.
        loadCategories();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });


        activity = this;

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                query = searchInput.getText().toString().trim();

                // Blank or whitespace-only input shows a hint and sends no request.
                if (query.isEmpty()) Toast.makeText(activity,"Enter your text",Toast.LENGTH_SHORT).show();

                else {

                    progressBar.setVisibility(View.VISIBLE);

                    // When results are already shown, the adapter exists and is reused through
                    // loadMoreResults; otherwise searchVideos builds one. A previous search that
                    // returned nothing also takes the second path, so its adapter is replaced.
                    if (results != null ){
                        if (!results.isEmpty()) {
                            results.clear();
                            adapter.notifyDataSetChanged();
                            pageNumber = 1;
                            loading = false;

                            loadMoreResults(query);

                        }
                        else {
                            pageNumber = 1;
                            loading = false;
                            searchVideos(query);

                        }


                    }

                }

            }
        });

        // Two columns; items may move between columns to close gaps left by uneven heights.
        layoutManager = new StaggeredGridLayoutManager(
                2,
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
                    // Same end-of-list test as the profile grid, using span 0 only: with 8
                    // attached children, span 0 at position 12 and 20 items, 8 + 12 >= 20, so the
                    // next page is fetched.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        loading = true;
                        pageNumber = pageNumber + 1;

                        progressBar.setVisibility(View.VISIBLE);

                        // The request is queued after one second and the spinner is hidden right
                        // away; a successful response hides it again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                loadMoreResults(query);

                                progressBar.setVisibility(View.GONE);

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

                // Refresh clears the results and reloads page 1 of the last query through the
                // existing adapter. Before any search has shown results there is nothing to reload.
                if (adapter == null) { swipeRefresh.setRefreshing(false); return; }
                results.clear();
                adapter.notifyDataSetChanged();
                selectedPosition =-1;
                loading = false;
                pageNumber = 1;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadMoreResults(query);

                    }
                }, 100);
            }


        });


    }



    private void findViews(){

        recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressBar);
        swipeRefresh = findViewById(R.id.swiperefresh);
        searchTitle = findViewById(R.id.txt_search);
        backButton = findViewById(R.id.img_back);
        searchInput = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.img_search);

    }

    /**
     * Fetches the category list and appends every name to categoryNames before binding them to the
     * autocomplete field; a failed call leaves the field without suggestions.
     */
    public void loadCategories(){

        Call<List<DataCat>> videosCall = RetrofitInstance.getApi().getCategoriesList("category");

        videosCall.enqueue(new Callback<List<DataCat>>() {
            @Override
            public void onResponse(Call<List<DataCat>> call, Response<List<DataCat>> response) {

                if (response.isSuccessful()){

                    if (response.body() != null){

                        for ( int i = 0 ; i < response.body().size(); i++) {

                            categoryNames.add(response.body().get(i).getCatName());

                        }

                        swipeRefresh.setRefreshing(false);


                        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(activity,
                                android.R.layout.simple_list_item_1,
                                categoryNames);

                        searchInput.setAdapter(categoryAdapter);
                    }



                }

            }

            @Override
            public void onFailure(Call<List<DataCat>> call, Throwable t) {



            }
        });




    }


    /**
     * First page of a new query: appends the hits to results, builds a fresh adapter through
     * setupAdapter, and hides the search title, then shows it as "No Result Found." if the list is
     * still empty.
     */
    public void searchVideos(String query) {

        // Sends the page number, the device's Android id, a fixed action name and the query text.
        Call<List<Data>> resultsCall = RetrofitInstance.getApi().getSearchResult(pageNumber , AppUtils.getAndroidId(activity), "search", query);
        resultsCall.enqueue(new Callback<List<Data>>() {
            @Override
            public void onResponse(Call<List<Data>> call, Response<List<Data>> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        appendResults(response);

                        setupAdapter();

                        swipeRefresh.setRefreshing(false);
                        searchTitle.setVisibility(View.GONE);


                        swipeRefresh.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);

                        if (results.size() == 0){
                            searchTitle.setText("No Result Found.");
                            searchTitle.setVisibility(View.VISIBLE);
                        }


                    }

                }


            }

            // A network failure only shows a message and hides the spinners; results stay as they
            // were.
            @Override
            public void onFailure(Call<List<Data>> call, Throwable t) {

                Toast.makeText(activity,"No More Video Found",Toast.LENGTH_SHORT).show();
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);

            }
        });




    }


    /**
     * Turns each item of a successful, non-null response into a new Data appended to results.
     * Video and thumbnail paths get baseUrl plus their folder in front; counts, like state,
     * category and id are copied. User id, user name, profile picture and tags are left unset,
     * unlike on the profile screen.
     */
    private void appendResults(Response<List<Data>> response){

        for (int j = 0; j < response.body().size(); j++) {

            Data mdata = new Data();

            mdata.setVideoUrl(RetrofitInstance.baseUrl + "NewUploads/mojly/"
                    + response.body().get(j).getVideoUrl());

            mdata.setDownloads(response.body().get(j).downloads);
            mdata.setLiked(response.body().get(j).isLiked);
            mdata.setLikes(response.body().get(j).likes);
            mdata.setThumbImage(RetrofitInstance.baseUrl + "NewUploads/mojly/thumbs/" + response.body().get(j).getThumbImage());
            mdata.setShares(response.body().get(j).shares);
            mdata.setCatName(response.body().get(j).catName);
            mdata.setVideo_id(response.body().get(j).getVideo_id());

            results.add(mdata);

        }


    }

    /**
     * Appends the page for pageNumber to results through the existing adapter, so an earlier
     * searchVideos must have created it. On success it also clears loading, so scrolling can
     * request the next page.
     */
    public void loadMoreResults(String query) {


        Call<List<Data>> resultsCall = RetrofitInstance.getApi().getSearchResult(pageNumber , AppUtils.getAndroidId(activity), "search", query);
        resultsCall.enqueue(new Callback<List<Data>>() {
            @Override
            public void onResponse(Call<List<Data>> call, Response<List<Data>> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        appendResults(response);

                        // The adapter receives the full list each time, not only the new page.
                        adapter.updateItems(results);
                        // Only a new query or a refresh can leave the list empty here.
                        if (results.isEmpty()) {
                            searchTitle.setText("No Result Found.");
                            searchTitle.setVisibility(View.VISIBLE);
                        }

                        swipeRefresh.setRefreshing(false);
                        loading = false;
                        progressBar.setVisibility(View.GONE);


                    }

                }


            }

            @Override
            public void onFailure(Call<List<Data>> call, Throwable t) {

                // Every failure is reported as the end of the list and leaves pageNumber and
                // loading unchanged.
                Toast.makeText(activity,"Video list ended. Please go back",Toast.LENGTH_SHORT).show();
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Replaces the grid's adapter with a new one over results. A tap opens VideoListActivity with
     * the tapped position and the whole results list as extras.
     */
    public void setupAdapter() {

        adapter = new ProfileVideosAdapter(activity, results);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(new ProfileVideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Data mdata, View view) {


                Intent intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("mdata", results);
                activity.startActivity(intent);


            }
        });


    }

}
