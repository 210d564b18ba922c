package com.google.android.exoplayer2.upstream;

// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (ExoPlayer is not served here; nothing is read
// through it, as no renderer is rebuilt).
public class u implements DataSource.Factory {

    public u(String userAgent) {
    }
}
