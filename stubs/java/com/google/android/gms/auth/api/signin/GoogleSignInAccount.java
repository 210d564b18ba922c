package com.google.android.gms.auth.api.signin;

import android.net.Uri;

// Stand-in for Google Sign-In's account (the sign-in service is not rebuilt here).
// GoogleSignIn.getSignedInAccountFromIntent builds it from the sign-in result intent's extras named below.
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

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
