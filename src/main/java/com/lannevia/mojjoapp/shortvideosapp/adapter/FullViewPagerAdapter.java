/*
 * Pages through files at full size in a ViewPager, with play, share and delete buttons on each
 * page. instantiateItem inflates a page, loads the file with Glide, adds the page to the container
 * and wires the buttons. destroyItem removes the page again. A successful delete removes the file
 * from disk and reports the position to FullViewActivity.onFileDeleted. Because getItemPosition
 * always returns POSITION_NONE, every page is rebuilt after a data change, which keeps pages
 * aligned with the shifted list.
 */
package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.FullViewActivity;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class FullViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by reference with the caller; getCount reads its size each time, so removals made by
     * the activity are seen.
     */
    private ArrayList<File> files;
    /**
     * Receives onFileDeleted after a file is removed from disk.
     */
    FullViewActivity activity;

    // Constructor

    public FullViewPagerAdapter(Context context, ArrayList<File> files, FullViewActivity activity) {
        this.context = context;
        this.files = files;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // attachToRoot is false because the page is added explicitly with addView below.
        View myImageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        ImageView myImage = myImageLayout.findViewById(R.id.im_fullViewImage);
        ImageView playIcon = myImageLayout.findViewById(R.id.im_vpPlay);
        ImageView share = myImageLayout.findViewById(R.id.im_share);
        ImageView delete = myImageLayout.findViewById(R.id.im_delete);

        Glide.with(context).load(files.get(position).getPath()).
                into(myImage);

        view.addView(myImageLayout, 0);


        // The extension keeps the dot and comes from the last one: "a.b.mp4" gives ".mp4". The
        // match is case-sensitive.
        String extension = files.get(position).getName().substring(files.get(position).getName().lastIndexOf("."));
        if (extension.equals(".mp4")) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }

        playIcon.setOnClickListener(v -> {
            Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
            // The file is looked up by the captured position when the icon is clicked, not when
            // the page was built.
            mediaIntent.setDataAndType(FileProvider.getUriForFile(context, "com.lannevia.mojjoapp.provider", files.get(position)), "video/*");
            mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(mediaIntent);
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a delete that returns true notifies the activity; otherwise the list and
                // the page stay as they were.
                if (files.get(position).delete()) {
                    activity.onFileDeleted(position);
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same extension test chooses between sharing as a video and sharing as an
                // image.
                String extension = files.get(position).getName().substring(files.get(position).getName().lastIndexOf("."));
                if (extension.equals(".mp4")){
                    AppUtils.shareVideo(context, files.get(position).getPath());}
                else
                    AppUtils.shareImage(context,files.get(position).getPath());
            }
        });
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object from instantiateItem is the page view itself, so plain equality matches
        // them.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged, so after a deletion each page rebinds to its new position.
        return POSITION_NONE;

    }

}
