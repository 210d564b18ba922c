package com.google.android.exoplayer2.upstream;

import android.content.Context;

// Stand-in for ExoPlayer's DefaultDataSourceFactory (ExoPlayer is not served here; nothing is read through
// it, as no renderer is rebuilt).
public class s implements DataSource.Factory {

    public s(Context context, String userAgent) {
    }
}
