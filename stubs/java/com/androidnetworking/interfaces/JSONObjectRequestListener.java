package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

// Stand-in for Fast Android Networking's JSONObjectRequestListener (not served here).
public interface JSONObjectRequestListener {
    void onError(ANError error);

    void onResponse(JSONObject response);
}
