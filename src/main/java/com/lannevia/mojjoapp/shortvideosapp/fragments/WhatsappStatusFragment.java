/*
 * Lists the status images and videos in WhatsApp's status folder in a three-column grid, and
 * copies a tapped one into the app's save folder. loadFiles rebuilds the list and creates a fresh
 * adapter on each call. onViewCreated runs it once and the pull-to-refresh listener runs it again.
 * This fragment receives taps as the adapter's click listener.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.adapter.FileListAdapter;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Status tab: the images and videos in WhatsApp's status folder, newest first. A tap saves
 * the file into AppUtils.whatsappSaveDir.
 */
public class WhatsappStatusFragment extends Fragment implements FileListAdapter.OnItemClickListener {

    public static final String EXTRA_TYPE = "type";

    SwipeRefreshLayout refreshLayout;
    ArrayList<File> fileList;
    private RecyclerView recyclerView;
    private TextView emptyText;

    private void loadFiles() {
        fileList = new ArrayList<>();
        // listFiles returns null when the folder is absent or unreadable; the list then stays
        // empty and the empty text shows.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses").listFiles();
        if (files != null) {
            // Newest first: comparing obj2 against obj1 puts a file modified at 200 ahead of one
            // modified at 100.
            Arrays.sort(files, (obj1, obj2) -> Long.compare(obj2.lastModified(), obj1.lastModified()));
            for (File file : files) {
                String name = file.getName();
                // The suffix check is case-sensitive, so a name ending in .JPG or .MP4 is skipped.
                if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".mp4")) {
                    fileList.add(file);
                }
            }
        }
        emptyText.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
        AppUtils.setupStaggeredGrid(recyclerView);
        recyclerView.setAdapter(new FileListAdapter(getActivity(), fileList, this));
        // Stops the pull-to-refresh spinner, whether loadFiles ran from a refresh or from
        // onViewCreated.
        refreshLayout.setRefreshing(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyText = view.findViewById(R.id.tv_NoResult);
        recyclerView = view.findViewById(R.id.rv_fileList);
        refreshLayout = view.findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(this::loadFiles);
        loadFiles();
    }

    @Override
    public void onItemClick(int position, File file) {
        try {
            // Copies the file under its own name into the save folder, creating the folder when
            // needed; a failure shows the IOException message.
            FileUtils.copyFileToDirectory(file, AppUtils.whatsappSaveDir);
            Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "Could not save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
