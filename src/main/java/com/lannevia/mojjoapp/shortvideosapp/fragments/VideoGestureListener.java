/*
 * Turns gestures on a video into actions on the fragment. A single tap resumes a paused video or
 * pauses it 200 ms later. A long press opens the options dialog. A double tap resumes playback,
 * shows the like animation and, if the item is not yet liked, raises the local count and sends a
 * like.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final VideoTouchListener touchListener;

    VideoGestureListener(VideoTouchListener touchListener) {
        this.touchListener = touchListener;
    }


    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);
        // Stop or Play the video
        if (!touchListener.player.getPlayWhenReady()) {
            // The check reads the player the touch listener captured, but the change goes to the
            // fragment's current player field.
            touchListener.fragment.player.setPlayWhenReady(true);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new DelayedPauseRunnable(this), 200);

        }
        // Returning true marks the tap as handled.
        return true;
    }

    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        touchListener.fragment.showVideoOptions(touchListener.data);
    }

    public boolean onDoubleTap(MotionEvent e) {

        // Play the video if paused
        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.fragment.player.setPlayWhenReady(true);
        }
        touchListener.fragment.showLikeAnimation(touchListener.data, touchListener.layout, e);
        if (!touchListener.data.isLiked) {
            // The local count goes up at once; addLike later overwrites it with the server's
            // count.
            touchListener.data.likes = touchListener.data.likes + 1;
            touchListener.fragment.addLike(touchListener.position, touchListener.data.video_id, touchListener.data, true);
        }
        return super.onDoubleTap(e);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);
        float distance = Math.abs(e1.getX() - e2.getX());
        if (distance > 100.0f) {
            int result = distance > 1000.0f ? 1 : distance < 1000.0f ? -1 : 0;
        }
        return true;
    }
}
