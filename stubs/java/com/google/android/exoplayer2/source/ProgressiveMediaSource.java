package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

// Stand-in for ExoPlayer's ProgressiveMediaSource (a video renderer is not rebuilt here): nothing loads the
// media.
public class ProgressiveMediaSource {

    public static class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /**
         * The uri is ignored, and the source holds nothing.
         */
        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource();
        }
    }
}
