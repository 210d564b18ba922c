/*
 * Lists the .png, .jpg and .mp4 files found in AppUtils.whatsappSaveDir as a staggered grid,
 * newest first, and opens FullViewActivity when one is tapped. onCreateView inflates the layout,
 * and onViewCreated binds the views and then calls setupRefresh, which runs loadFiles once and
 * again on every pull-to-refresh. loadFiles only appends to fileList and builds a new adapter over
 * it, so fileList must be replaced with an empty list before each call or entries would appear
 * twice. A tap hands the whole fileList and the tapped index to the next screen.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.FullViewActivity;
import com.lannevia.mojjoapp.shortvideosapp.adapter.FileListAdapter;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class HistoryFragment extends Fragment implements FileListAdapter.OnItemClickListener {

   SwipeRefreshLayout refreshLayout;
    /**
     * Holds only the filtered files, in newest-first order; the adapter and onItemClick both read
     * this list, so a grid position is also an index into it.
     */
    ArrayList<File> fileList;
    private FileListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyText;
    /**
     * Raw directory listing, including names the extension filter later drops.
     */
    private File[] files;

    /**
     * Fills fileList from the save directory and rebinds the grid, keeping the refresh spinner on
     * while it works. It must run after bindViews, because it touches all three views.
     */
    private void loadFiles() {

        refreshLayout.setRefreshing(true);
        String wpImages = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Mojly/WhatsApp";
        // listFiles returns null when the directory is missing or unreadable; the filtering is
        // then skipped, emptyText keeps its previous visibility, and the adapter is built over
        // whatever fileList holds.
        files = AppUtils.whatsappSaveDir.listFiles();

        if (files != null) {
            try {
                // Visibility is decided from the raw count, before the extension filter below is
                // applied.
                if (files.length > 0) {
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
                // Newest files first
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File obj1, File obj2) {
                        // Reversed order puts the later timestamp first: with obj1 at 2000 and
                        // obj2 at 1000 it returns -1, so obj1 sorts ahead. Comparing instead of
                        // subtracting avoids squeezing the long timestamps into an int.
                        if (obj1.lastModified() < obj2.lastModified()) {
                            return 1;
                        } else if (obj1.lastModified() > obj2.lastModified()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // The match runs on the file URI string and is case-sensitive, so "clip.MP4"
                    // or "photo.jpeg" are skipped.
                    if (Uri.fromFile(file).toString().endsWith(".png") || Uri.fromFile(file).toString().endsWith(".jpg") || Uri.fromFile(file).toString().endsWith(".mp4")) {
                        fileList.add(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                refreshLayout.setRefreshing(false);
            }

        }
        // A new adapter is created on every load, replacing the previous one together with its
        // list reference.
        adapter = new FileListAdapter(getActivity(), fileList, this);
        AppUtils.setupStaggeredGrid(recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshing(false);
    }

    private void bindViews(View view) {
        emptyText = view.findViewById(R.id.tv_NoResult);
        recyclerView = view.findViewById(R.id.rv_fileList);
        refreshLayout = view.findViewById(R.id.swiperefresh);
    }

    private void setupRefresh() {
        fileList = new ArrayList<>();
        loadFiles();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is replaced first so loadFiles appends into an empty one. The old
                // adapter keeps the previous list until loadFiles swaps in a new adapter.
                fileList = new ArrayList<>();

                // After 100 ms the spinner is cleared and loadFiles runs, which turns it on and
                // off again around its own work.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        loadFiles();
                    }
                }, 100);
            }
        });
    }

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before setupRefresh, since that immediately calls loadFiles.
        bindViews(view);

        setupRefresh();

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onItemClick(int position, File file) {
        Intent intent = new Intent(getActivity(), FullViewActivity.class);
        // The tapped position is valid in this list because the adapter was built over this same
        // instance in the same order.
        intent.putExtra("ImageDataFile", fileList);
        intent.putExtra(WhatsappStatusFragment.EXTRA_TYPE, 1);
        intent.putExtra("Position", position);
        startActivity(intent);
    }


}
