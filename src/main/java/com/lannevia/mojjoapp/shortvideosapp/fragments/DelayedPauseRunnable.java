/*
 * Pauses the fragment's current player when run; the gesture listener posts it 200 ms after a
 * single tap on a playing video.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

class DelayedPauseRunnable implements Runnable {
    final VideoGestureListener gestureListener;

    DelayedPauseRunnable(VideoGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public void run() {
        gestureListener.touchListener.fragment.player.setPlayWhenReady(false);
    }
}
