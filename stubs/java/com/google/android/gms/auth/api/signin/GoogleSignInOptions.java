package com.google.android.gms.auth.api.signin;

// Stand-in for Google Sign-In's GoogleSignInOptions (Play services SDK, not served by the registries here;
// the sign-in service is not rebuilt). The options carry nothing: no one answers the sign-in intent.
public class GoogleSignInOptions {

    public static final GoogleSignInOptions q = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        // requestIdToken
        public Builder d(String serverClientId) {
            return this;
        }

        // requestEmail
        public Builder b() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
