package c.e.b.a.k1;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

// Stand-in for ExoPlayer's ProgressiveMediaSource (ExoPlayer is not served here, and a video renderer is
// not rebuilt): nothing loads the media.
public class s {

    // Factory
    public static class a_2 {
        public a_2(DataSource.Factory dataSourceFactory) {
        }

        // createMediaSource
        public s a(Uri uri) {
            return new s();
        }
    }
}
