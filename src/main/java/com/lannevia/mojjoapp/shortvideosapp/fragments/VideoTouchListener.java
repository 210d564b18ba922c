/*
 * Attached to each item's player view in playVideoAt, it forwards every touch to a GestureDetector
 * and holds the fragment, player, item data, layout and position that its gesture listener reads.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.lannevia.mojjoapp.shortvideosapp.Model.Data;

class VideoTouchListener implements View.OnTouchListener {
    final PopularVideosFragment fragment;
    final SimpleExoPlayer player;
    final Data data;
    final RelativeLayout layout;
    final int position;
    private GestureDetector gestureDetector;

    VideoTouchListener(PopularVideosFragment fragment, SimpleExoPlayer player, Data data, RelativeLayout layout, int position) {
        // Gesture detector for video touch listener
        this.fragment = fragment;
        this.player = player;
        this.data = data;
        this.layout = layout;
        this.position = position;
        gestureDetector = new GestureDetector(fragment.activity, new VideoGestureListener(this));
    }

    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole touch stream, so the detector also receives the later
        // events it needs for taps, double taps and long presses.
        return true;
    }
}
