package com.google.android.exoplayer2;

// Stand-in for ExoPlayer's PlaybackParameters, a listener argument type only (a video renderer is not rebuilt here).
public class PlaybackParameters {
}
