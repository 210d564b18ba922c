/*
 * Stores one ItemUser as a Gson JSON string under a single key in a private preferences file.
 * Whether that key is present is what counts as signed in. Logout removes the key and restarts the
 * activity.
 */
package com.lannevia.mojjoapp.shortvideosapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lannevia.mojjoapp.shortvideosapp.Model.ItemUser;

/**
 * The signed-in user, kept as JSON in SharedPreferences.
 */
public class UserPrefs {

    private SharedPreferences prefs;

    public UserPrefs(Context context) {
        prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    public void saveUser(ItemUser user) {
        // apply updates memory at once and writes to disk later, so a following getUser or
        // isLoggedIn already sees the change.
        prefs.edit().putString("user", new Gson().toJson(user)).apply();
    }

    // Never null: signed out gives an empty user.
    public ItemUser getUser() {
        String json = prefs.getString("user", null);
        return json == null ? new ItemUser() : new Gson().fromJson(json, ItemUser.class);
    }

    public boolean isLoggedIn() {
        // Tests only that the key exists; the stored JSON is not parsed.
        return prefs.contains("user");
    }

    // Clears the user and restarts the activity so it shows signed out.
    public void logout(Activity activity) {
        prefs.edit().remove("user").apply();
        activity.finish();
        activity.startActivity(activity.getIntent());
    }
}
