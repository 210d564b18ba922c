package com.google.android.exoplayer2.trackselection;

// Stand-in for ExoPlayer's TrackSelectionArray, a listener argument type only (a video renderer is not rebuilt here).
public class TrackSelectionArray {
}
