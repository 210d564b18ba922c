package com.google.android.exoplayer2.upstream;

// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (nothing is read through it, as no video renderer
// is rebuilt here).
public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    /**
     * The user agent is ignored here.
     */
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
