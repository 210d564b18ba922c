package com.google.android.exoplayer2.upstream;

// Stand-in for ExoPlayer's DataSource (a video renderer is not rebuilt here).
// No app line names it; it is the one type the media source factory takes from the three factories.
public interface DataSource {

    /**
     * Declares no createDataSource, unlike ExoPlayer's.
     */
    interface Factory {
    }
}
