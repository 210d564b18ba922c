package com.google.android.gms.common.api;

// Stand-in for Play services' ApiException (not served here; the sign-in service is not rebuilt).
public class b_2 extends Exception {

    public b_2(int statusCode) {
        super(statusCode + ": sign-in not completed");
    }
}
