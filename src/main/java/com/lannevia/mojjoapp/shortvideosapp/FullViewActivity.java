/*
 * Shows the File list passed in the intent as swipeable pages, opening at the given index. The
 * adapter reports deletions back through onFileDeleted, so the list the pager shows stays in step
 * with the files.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.adapter.FullViewPagerAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the saved files ("ImageDataFile"), starting at "Position".
 */
public class FullViewActivity extends AppCompatActivity {

    private ArrayList<File> files;
    private FullViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        // This is an unchecked cast, so the extra must have been put as an ArrayList of File; a
        // missing extra leaves files null.
        files = (ArrayList<File>) getIntent().getSerializableExtra("ImageDataFile");
        ViewPager viewPager = findViewById(R.id.viewpager);
        adapter = new FullViewPagerAdapter(this, files, this);
        viewPager.setAdapter(adapter);
        // Opens at page 0 when no Position extra was sent.
        viewPager.setCurrentItem(getIntent().getIntExtra("Position", 0));
    }

    // Called by the adapter after the file at position was deleted; its page goes.
    public void onFileDeleted(int position) {
        // remove(int) shifts the later files down: removing index 2 of 5 leaves 4 files, and the
        // old index 3 becomes 2.
        files.remove(position);
        adapter.notifyDataSetChanged();
    }
}
