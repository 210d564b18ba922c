package com.google.android.exoplayer2.database;

import android.content.Context;

// Stand-in for ExoPlayer's ExoDatabaseProvider (a video renderer is not rebuilt here): the cache keeps no index,
// so there is no database.
public class ExoDatabaseProvider {

    /**
     * Opens no database, unlike ExoPlayer's.
     */
    public ExoDatabaseProvider(Context context) {
    }
}
