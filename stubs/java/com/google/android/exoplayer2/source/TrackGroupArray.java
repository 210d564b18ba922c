package com.google.android.exoplayer2.source;

// Stand-in for ExoPlayer's TrackGroupArray, a listener argument type only (a video renderer is not rebuilt here).
public class TrackGroupArray {
}
