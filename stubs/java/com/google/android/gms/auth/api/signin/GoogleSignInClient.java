package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import c.e.b.b.g.h_2;

// Stand-in for Google Sign-In's client (Play services SDK, not served here; the sign-in service is not
// rebuilt). Its sign-in intent names an action no app here handles; whoever answers it puts the account
// into the result intent's extras (see GoogleSignInAccount).
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    // getSignInIntent
    public Intent p() {
        return new Intent(ACTION_SIGN_IN);
    }

    // signOut: no session is held anywhere, so it is done at once.
    public h_2<Void> r() {
        return new h_2<>(null, null);
    }
}
