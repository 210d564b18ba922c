/*
 * Routes each touch on a page's player view into a GestureDetector driven by GestureHandler. The
 * handler reads the activity, the page's captured player, its data, container and adapter position
 * kept in these fields to play, pause and like.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.lannevia.mojjoapp.shortvideosapp.Model.Data;

class PlayerTouchListener implements View.OnTouchListener {
    private GestureDetector gestureDetector;
    final VideoListActivity activity;
    final SimpleExoPlayer player;
    final Data data;
    final RelativeLayout container;
    final int position;


    PlayerTouchListener(VideoListActivity activity, SimpleExoPlayer player, Data data, RelativeLayout container, int position) {
        this.activity = activity;
        this.player = player;
        this.data = data;
        this.container = container;
        this.position = position;
        gestureDetector = new GestureDetector(activity.activity, new GestureHandler(this));

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true for every event keeps the rest of each gesture coming to this view, which
        // the detector needs in order to see taps and double taps.
        return true;
    }

}
