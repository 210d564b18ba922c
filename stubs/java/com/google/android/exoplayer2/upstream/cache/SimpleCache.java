package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;

// Stand-in for ExoPlayer's SimpleCache (no video renderer fills it here): it keeps its
// folder and reports the bytes in it.
public class SimpleCache {

    private final File cacheDir;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor, ExoDatabaseProvider databaseProvider) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public long getCacheSpace() {
        // Sums every file below the folder, not only ExoPlayer's indexed cache spans.
        return size(cacheDir);
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.isFile() ? file.length() : 0;
        long total = 0;
        for (File child : children) total += size(child);
        return total;
    }
}
