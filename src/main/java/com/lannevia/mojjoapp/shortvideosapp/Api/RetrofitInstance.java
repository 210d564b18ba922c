/*
 * Lazily builds one shared Api client for baseUrl, with Gson conversion, and hands it out from
 * getApi.
 */
package com.lannevia.mojjoapp.shortvideosapp.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {
    public static Api api;
    public static String baseUrl = "https://videos.example/";
    public static Api getApi() {
        // baseUrl is read only here, so changing it later has no effect until api is set back to
        // null.
        if (api == null) {
            api =  new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
