package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

// Stand-in for Google Sign-In's GoogleSignIn factory (the sign-in service is not rebuilt here). The account
// comes from the result intent's extras; without them the task fails as a cancelled sign-in does.
public class GoogleSignIn {

    static final int SIGN_IN_CANCELLED = 12501;

    /**
     * The context and options are ignored here.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        // Only the id is required; name, email and photo may be absent and then come back null.
        if (extras == null || extras.getString(GoogleSignInAccount.EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        String photo = extras.getString(GoogleSignInAccount.EXTRA_PHOTO_URL);
        return Tasks.forResult(new GoogleSignInAccount(extras.getString(GoogleSignInAccount.EXTRA_ID),
                extras.getString(GoogleSignInAccount.EXTRA_NAME), extras.getString(GoogleSignInAccount.EXTRA_EMAIL),
                photo == null ? null : Uri.parse(photo)));
    }
}
