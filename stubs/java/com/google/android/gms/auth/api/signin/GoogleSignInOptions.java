package com.google.android.gms.auth.api.signin;

// Stand-in for Google Sign-In's GoogleSignInOptions (the sign-in service is not rebuilt here). The options
// carry nothing: no one answers the sign-in intent.
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        /**
         * The client id is ignored, and no id token is ever produced here.
         */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
