package com.google.android.exoplayer2.upstream.f0;

import com.google.android.exoplayer2.upstream.DataSource;

// Stand-in for ExoPlayer's CacheDataSourceFactory (ExoPlayer is not served here; nothing is read through
// it, as no renderer is rebuilt).
public class g_2 implements DataSource.Factory {

    public g_2(u cache, DataSource.Factory upstreamFactory, int flags) {
    }
}
