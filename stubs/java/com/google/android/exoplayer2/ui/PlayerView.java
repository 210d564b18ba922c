package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

// Stand-in for ExoPlayer's PlayerView (a video renderer is not rebuilt here): a frame
// that holds its player and resize mode and draws no video.
public class PlayerView extends FrameLayout {

    private Player player;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setResizeMode(int resizeMode) {
        // The mode is only stored; nothing here is resized or drawn.
        this.resizeMode = resizeMode;
    }
}
