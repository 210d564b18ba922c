package com.google.android.gms.auth.api.signin;

import android.net.Uri;

// Stand-in for Google Sign-In's account (Play services SDK, not served here; the sign-in service is not
// rebuilt). a_2.d builds it from the sign-in result intent's extras named below.
public class GoogleSignInAccount {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    private final String id, name, email;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String name, String email, Uri photoUrl) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    // getPhotoUrl
    public Uri F() {
        return photoUrl;
    }

    // getId
    public String B() {
        return id;
    }

    // getDisplayName
    public String k() {
        return name;
    }

    // getEmail
    public String m() {
        return email;
    }
}
