/*
 * Holds one short video as Gson decodes it from the server's JSON, with its URLs, counters, like
 * state, category and uploader details. SerializedName maps the server's snake_case keys onto
 * these fields. viewType is the one field set by the app and not sent by the server, so an adapter
 * can use it to pick a row layout. The class is Serializable, so whole items can pass through Java
 * serialization, for example as a Bundle extra.
 */
package com.lannevia.mojjoapp.shortvideosapp.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    @SerializedName("video_url")
    public String videoUrl;

    /**
     * The JSON key "id" fills video_id, so it is a video id, not a user id.
     */
    @SerializedName("id")
    public int video_id;

    /**
     * These three counters have no annotation, so the JSON keys must be exactly "downloads",
     * "shares" and "likes".
     */
    public int downloads;
    public int shares;
    public int likes;

    @SerializedName("cat_name")
    public String catName;

    @SerializedName("is_liked")
    public boolean isLiked;

    @SerializedName("thumb_image")
    public String thumbImage;

    @SerializedName("profile")
    public String profileUrl;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("tags")
    public String tags;

    @SerializedName("user_id")
    public String userId;

    /**
     * Kept as the raw string from the server rather than a boolean, so callers compare its text
     * themselves.
     */
    @SerializedName("verified")
    public String verified;

    /**
     * The initializer gives 0 to objects made by Gson through the no-arg constructor, unless the
     * JSON happens to carry a "viewType" key.
     */
    public int viewType = 0;

    /**
     * Builds an item with only a view type; every other field stays null, 0 or false. This suits
     * entries that are not real videos.
     */
    public Data(int viewType) {
        this.viewType = viewType;
    }

    public String getCatName() {
        return catName;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getLikes() {
        return likes;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public int getShares() {
        return shares;
    }

    public String getTags() {
        return tags;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVerified() {
        return verified;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideo_id() {
        return video_id;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    /**
     * Returns this so calls can be chained, e.g. new Data().setViewType(1) inside a list add.
     */
    public Data setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    /**
     * Gson uses this constructor, so the viewType = 0 initializer runs before the JSON fields are
     * filled in.
     */
    public Data() {
    }

    public Data(String videoUrl, int video_id, int downloads, int shares, int likes, String catName, boolean isLiked, String thumbImage, String profileUrl, String userName, String tags, String userId, String verified, int viewType) {
        this.videoUrl = videoUrl;
        this.video_id = video_id;
        this.downloads = downloads;
        this.shares = shares;
        this.likes = likes;
        this.catName = catName;
        this.isLiked = isLiked;
        this.thumbImage = thumbImage;
        this.profileUrl = profileUrl;
        this.userName = userName;
        this.tags = tags;
        this.userId = userId;
        this.verified = verified;
        this.viewType = viewType;
    }
}
