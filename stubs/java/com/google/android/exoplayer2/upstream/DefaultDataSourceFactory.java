package com.google.android.exoplayer2.upstream;

import android.content.Context;

// Stand-in for ExoPlayer's DefaultDataSourceFactory (nothing is read through it, as no video renderer is
// rebuilt here).
public class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * Both arguments are ignored here.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
