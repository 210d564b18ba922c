package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import c.e.b.b.g.h_2;

import com.google.android.gms.common.api.b_2;

// Stand-in for Google Sign-In's GoogleSignIn factory (Play services SDK, not served here; the sign-in
// service is not rebuilt). The account comes from the result intent's extras; without them the task fails
// as a cancelled sign-in does.
public class a_2 {

    static final int SIGN_IN_CANCELLED = 12501;

    // getClient
    public static GoogleSignInClient a(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    // getSignedInAccountFromIntent
    public static h_2<GoogleSignInAccount> d(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null || extras.getString(GoogleSignInAccount.EXTRA_ID) == null) {
            return new h_2<>(null, new b_2(SIGN_IN_CANCELLED));
        }
        String photo = extras.getString(GoogleSignInAccount.EXTRA_PHOTO_URL);
        return new h_2<>(new GoogleSignInAccount(extras.getString(GoogleSignInAccount.EXTRA_ID),
                extras.getString(GoogleSignInAccount.EXTRA_NAME), extras.getString(GoogleSignInAccount.EXTRA_EMAIL),
                photo == null ? null : Uri.parse(photo)), null);
    }
}
