/*
 * Declares the GET requests the app makes to its video server through Retrofit. Each method
 * returns a Call that the caller must execute or enqueue. Gson decodes the body into a list of
 * Data, DataCat or ItemUser. Paged video feeds take a page number and the device id. Other
 * requests select by category, user id or search text. The "type" string picks the server action,
 * and Retrofit appends every argument as a query parameter.
 */
package com.lannevia.mojjoapp.shortvideosapp.Api;

import com.lannevia.mojjoapp.shortvideosapp.Model.Data;
import com.lannevia.mojjoapp.shortvideosapp.Model.DataCat;
import com.lannevia.mojjoapp.shortvideosapp.Model.ItemUser;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Every call goes to the same default.php. The server tells requests apart by the "type" query
 * value.
 */
public interface Api
{
    /**
     * Main feed page. lang is sent as an int, not a language code string.
     */
    @GET("default.php")
    Call<List<Data>> getVideosList
            (
                    @Query("page") int page,
                    @Query("device-id") String deviceId,
                    @Query("type") String type,
                    @Query("lang") int lang
            );

    /**
     * Returns a list even for one category; the server's reply to action decides what it holds.
     */
    @GET("default.php")
    Call<List<DataCat>> getSingleCategory
            (
                    @Query("type") String type,
                    @Query("action") String action
            );

    /**
     * The profile comes back as a list, so callers read the user from its elements.
     */
    @GET("default.php")
    Call<List<ItemUser>> getProfile
            (
                    @Query("id") String id,
                    @Query("type") String type
            );

    @GET("default.php")
    Call<List<Data>> getCategoriesVideos
            (
                    @Query("page") int page,
                    @Query("device-id") String deviceId,
                    @Query("type") String type,
                    @Query("cat") String catId
            );

    /**
     * Videos posted by the user whose id is given. device-id is still sent, which lets the server
     * work out per-device fields such as is_liked.
     */
    @GET("default.php")
    Call<List<Data>> getUserVideos
            (
                    @Query("page") int page,
                    @Query("id") String id,
                    @Query("type") String type,
                    @Query("device-id") String deviceId
            );

    @GET("default.php")
    Call<List<DataCat>> getCategoriesList
            (
                    @Query("type") String type
            );

    /**
     * Takes no user id, so device-id is the only thing identifying whose likes are returned.
     */
    @GET("default.php")
    Call<List<Data>> getUserLikedVideos
            (
                    @Query("page") int page,
                    @Query("type") String type,
                    @Query("device-id") String deviceId
            );

    /**
     * s carries the search text; results page like the other feeds.
     */
    @GET("default.php")
    Call<List<Data>> getSearchResult
            (
                    @Query("page") int page,
                    @Query("device-id") String deviceId,
                    @Query("type") String type,
                    @Query("s") String s
            );

}
