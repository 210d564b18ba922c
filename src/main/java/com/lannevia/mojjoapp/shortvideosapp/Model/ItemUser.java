/*
 * A plain data holder that Gson fills from JSON by reflection and that UserPrefs writes back as
 * JSON; the getters and setters only read and write the fields.
 */
package com.lannevia.mojjoapp.shortvideosapp.Model;

/**
 * Gson model for one profile row and for the signed-in user. The fields take the JSON keys of the
 * same names.
 */
public class ItemUser {

    /**
     * Gson sets these fields directly, not through the setters, and a key absent from the JSON
     * leaves its field null.
     */
    private String id;
    private String name;
    private String email;
    private String profile;
    private String mobile;
    /**
     * isverified and premium are strings, so callers must compare their text rather than test a
     * boolean.
     */
    private String isverified;
    private String premium;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsverified() {
        return isverified;
    }

    public void setIsverified(String isverified) {
        this.isverified = isverified;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }
}
