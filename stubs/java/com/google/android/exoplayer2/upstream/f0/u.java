package com.google.android.exoplayer2.upstream.f0;

import java.io.File;

import c.e.b.a.e1.c_2;

// Stand-in for ExoPlayer's SimpleCache (ExoPlayer is not served here; no renderer fills it): it keeps its
// folder and reports the bytes in it.
public class u {

    private final File cacheDir;

    public u(File cacheDir, t evictor, c_2 databaseProvider) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    // getCacheSpace
    public long f() {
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
