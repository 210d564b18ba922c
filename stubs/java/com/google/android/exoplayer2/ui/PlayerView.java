package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.e.b.a.q0;

// Stand-in for ExoPlayer's PlayerView (ExoPlayer is not served here, and a video renderer is not rebuilt):
// a frame that holds its player and resize mode and draws no video.
public class PlayerView extends FrameLayout {

    private q0 player;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(q0 player) {
        this.player = player;
    }

    public q0 getPlayer() {
        return player;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
