package com.androidnetworking.error;

// Stand-in for Fast Android Networking's ANError (not served here): the error detail is the error's text.
public class ANError extends Exception {

    public ANError(String text) {
        super(text);
    }

    /**
     * Gives the whole message here; the library gives a fixed error kind.
     */
    public String getErrorDetail() {
        return getMessage();
    }
}
