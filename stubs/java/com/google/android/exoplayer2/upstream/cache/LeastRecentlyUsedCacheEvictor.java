package com.google.android.exoplayer2.upstream.cache;

// Stand-in for ExoPlayer's LeastRecentlyUsedCacheEvictor (a video renderer is not rebuilt here). Nothing is
// written to the cache without a renderer, so nothing is evicted.
public class LeastRecentlyUsedCacheEvictor {

    /**
     * maxBytes is ignored, and nothing evicts.
     */
    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
    }
}
