package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

// Stand-in for Google Sign-In's client (the sign-in service is not rebuilt here). Its sign-in intent names
// an action no app here handles; whoever answers it puts the account into the result intent's extras (see
// GoogleSignInAccount).
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    // No session is held anywhere, so it is done at once.
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
