package com.google.android.exoplayer2.upstream.f0;

// Stand-in for ExoPlayer's LeastRecentlyUsedCacheEvictor (ExoPlayer is not served here). Nothing is
// written to the cache without a renderer, so nothing is evicted.
public class t {

    public t(long maxBytes) {
    }
}
