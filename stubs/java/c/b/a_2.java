package c.b;

import android.content.Context;

// Stand-in for Fast Android Networking's AndroidNetworking (not served by the registries here): the app's
// multipart uploads, sent for real with okhttp3 by c.b.c.a_2.
public class a_2 {

    // initialize: the requests share one client, made with them; nothing else to set up.
    public static void a(Context context) {
    }

    // upload
    public static c.b.c.a_2.j b(String url) {
        return new c.b.c.a_2.j(url);
    }
}
