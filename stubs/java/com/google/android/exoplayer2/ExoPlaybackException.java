package com.google.android.exoplayer2;

// Stand-in for ExoPlayer's ExoPlaybackException (a video renderer is not rebuilt here).
public class ExoPlaybackException extends Exception {
}
