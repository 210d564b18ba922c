package com.google.android.exoplayer2;

// Stand-in for ExoPlayer's Timeline, a listener argument type only (a video renderer is not rebuilt here).
public class Timeline {
}
