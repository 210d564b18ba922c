/*
 * Describes one video category. Category lists from the server fill it through Gson; other entries
 * are built locally through the constructors. color and drawable have no JSON mapping, so they are
 * set only by the four-argument constructor or by the setters.
 */
package com.lannevia.mojjoapp.shortvideosapp.Model;

import com.google.gson.annotations.SerializedName;

public class DataCat {

    @SerializedName("cat_name")
    String catName;

    @SerializedName("cat_url")
    String catUrl;

    int color;

    int drawable;

    @SerializedName("festive")
    int festive;

    public DataCat() {
    }

    public String getCatName() {
        return catName;
    }

    public String getCatUrl() {
        return catUrl;
    }

    public int getColor() {
        return color;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getFestive() {
        return festive;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCatUrl(String catUrl) {
        this.catUrl = catUrl;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setFestive(int festive) {
        this.festive = festive;
    }

    /**
     * drawable comes before color in the parameter list, but each is assigned by name, so callers
     * must pass them in that order.
     */
    public DataCat(String catName, String catUrl, int drawable, int color) {
        this.catName = catName;
        this.catUrl = catUrl;
        this.color = color;
        this.drawable = drawable;
    }

    /**
     * Makes an entry holding only the festive value; name and URL stay null.
     */
    public DataCat(int festive) {
        this.festive = festive;
    }
}
