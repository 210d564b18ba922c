package com.lannevia.mojjoapp.shortvideosapp;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lannevia.mojjoapp.shortvideosapp.Model.Data;

class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    final PlayerTouchListener playerTouchListener;

    GestureHandler(PlayerTouchListener playerTouchListener) {
        super();
        this.playerTouchListener = playerTouchListener;
    }

    /**
     * The check reads the captured player, but setPlayWhenReady(true) goes to the activity's
     * current player.
     * likes is raised locally only when not yet liked, and likeVideo then stores the server count.
     * A liked video is never unliked here.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {

        if (!playerTouchListener.player.getPlayWhenReady()) {
            playerTouchListener.activity.player.setPlayWhenReady(true);

        }
        playerTouchListener.activity.showLikeAnimation(playerTouchListener.data, playerTouchListener.container, e);
        Data data = playerTouchListener.data;
        if (!data.isLiked) {
            data.likes = data.likes + 1;
            playerTouchListener.activity.likeVideo(playerTouchListener.position, data.video_id, data, true);
        }
        return super.onDoubleTap(e);
    }

    // event when single tap occurs
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);
        // Toggles on getPlayWhenReady() of the captured player, applying setPlayWhenReady to the
        // activity's current one.
        if (!playerTouchListener.player.getPlayWhenReady()) {
            playerTouchListener.activity.player.setPlayWhenReady(true);

        } else {
            playerTouchListener.activity.player.setPlayWhenReady(false);

        }
        return true;
    }

    // event when fling occurs
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);
        float sensitvity = 100;
        int valueL =Float.compare(Math.abs(e1.getX()-e2.getX()), 1000f);
        if((Math.abs(e1.getX()-e2.getX())) > sensitvity){
        }
        // Flings are always reported as handled, with no further effect.
        return true;
    }

    // event when long press occurs
    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }
}
