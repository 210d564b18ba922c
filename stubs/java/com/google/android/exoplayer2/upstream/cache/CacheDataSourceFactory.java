package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

// Stand-in for ExoPlayer's CacheDataSourceFactory (nothing is read through it, as no video renderer is
// rebuilt here).
public class CacheDataSourceFactory implements DataSource.Factory {

    /**
     * All three arguments are ignored here.
     */
    public CacheDataSourceFactory(SimpleCache cache, DataSource.Factory upstreamFactory, int flags) {
    }
}
