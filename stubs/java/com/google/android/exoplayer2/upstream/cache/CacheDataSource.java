package com.google.android.exoplayer2.upstream.cache;

// Stand-in for ExoPlayer's CacheDataSource, for the flag the app hands CacheDataSourceFactory (nothing is
// read through it, as no video renderer is rebuilt here).
public final class CacheDataSource {

    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;
}
