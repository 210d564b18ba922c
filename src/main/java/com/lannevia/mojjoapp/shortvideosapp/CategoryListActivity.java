/*
 * Fetches the category list from the server and shows it in a two-column grid; tapping a tile
 * opens CatVideoListActivity with that category's name in the "catName" extra. Each response goes
 * through addCategories, which appends entries to the categories list. Both the adapter and the
 * click handler read that list. The layout is the same one the category video screen uses.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.Model.DataCat;
import com.lannevia.mojjoapp.shortvideosapp.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private RelativeLayout progressLayout;
    private SwipeRefreshLayout refreshLayout;
    private Context context;

    /**
     * Shared by the adapter and the click handler; it is appended to on each successful load and
     * cleared only by refresh.
     */
    ArrayList<DataCat> categories = new ArrayList<>();
    CategoryAdapter adapter;
    GridLayoutManager gridLayoutManager;

    /**
     * Copies the name and turns the image name into a full URL; for example, "x.png" becomes
     * baseUrl + "NewUploads/categories/x.png". The body must already be checked as non-null.
     */
    private void addCategories(Response<List<DataCat>> r) {

        for (int i = 0; i < r.body().size(); i++) {
            DataCat categoryNameModel = new DataCat();
            categoryNameModel.setCatName(r.body().get(i).getCatName());
            categoryNameModel.setCatUrl(RetrofitInstance.baseUrl+"NewUploads/categories/" + r.body().get(i).getCatUrl());
            categories.add(categoryNameModel);

        }
    }

    /**
     * Requires the layout set in onCreate, since findViewById searches it.
     */
    private void bindViews() {
        progressLayout = findViewById(R.id.progressbar_rl);
        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.swiperefresh);
        recyclerView = findViewById(R.id.recyclerview);
    }

    public void loadCategories() {

        // On success the adapter is rebuilt and the progress view hidden. On failure a toast
        // appears and the refresh spinner stops.
        Call<List<DataCat>> call = RetrofitInstance.getApi().getCategoriesList("category");
        call.enqueue(new Callback<List<DataCat>>() {
            @Override
            public void onResponse(Call<List<DataCat>> call, Response<List<DataCat>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    addCategories(response);
                    setupAdapter();
                    refreshLayout.setRefreshing(false);
                    // Hides the initial progress view only after data has arrived.
                    progressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<DataCat>> call, Throwable t) {
                Toast.makeText(context, "No More Video Found", Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
            }


        });

    }



    public void setupAdapter() {
        // A new adapter is built on each successful load, wrapping the same categories list.
        adapter = new CategoryAdapter(context, categories);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position, DataCat data, View view) {

                Intent intent = new Intent(context, CatVideoListActivity.class);
                // The name is read from the list by position rather than from the data argument,
                // so the list must still match what the adapter shows.
                intent.putExtra("catName", categories.get(position).getCatName());
                context.startActivity(intent);
            }
        });
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        // Called after setSupportActionBar so the title appears on the toolbar.
        setTitle("Category List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_video_list);
        // Set before loadCategories below, because the callbacks and the click handler use it.
        context = this;

        bindViews();
        setupToolbar();
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);


        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));
        refreshLayout.setProgressViewOffset(false, 0, 200);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared first so the reload does not duplicate entries. The request
                // follows 100 ms later; the adapter exists only once a load has succeeded.
                categories.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      loadCategories();

                    }
                }, 100);
            }
        });

        // First load when the screen is created.
        loadCategories();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the up-arrow press as handled.
            return true;
        }
        return false;
    }

}
