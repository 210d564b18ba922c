package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

// Stand-in for Fast Android Networking's AndroidNetworking (not served by the registries here): the app's
// multipart uploads, sent for real with okhttp3 by ANRequest.
public class AndroidNetworking {

    // The requests share one client, made with them; nothing else to set up.
    public static void initialize(Context context) {
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
