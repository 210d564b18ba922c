package c.e.b.a.e1;

import android.content.Context;

// Stand-in for ExoPlayer's ExoDatabaseProvider (ExoPlayer is not served here): the cache keeps no index,
// so there is no database.
public class c_2 {

    public c_2(Context context) {
    }
}
