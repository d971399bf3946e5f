/*
 * Wraps a private SharedPreferences file named OnTrackLogin that holds one boolean; every instance
 * opens the same file by name, so all of them see the same flag.
 */
package com.braleria.ontrack.apihelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login flag in SharedPreferences, so it outlives the app's process.
 */
public class SessionManager {

    private static final String PREF_NAME = "OnTrackLogin";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        // apply() writes to disk in the background, but isLoggedIn sees the new value at once.
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean isLoggedIn() {
        // Reads false until setLogin has been called, for example on a fresh install.
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
