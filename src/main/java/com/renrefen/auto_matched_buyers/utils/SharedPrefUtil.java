/*
 * Wraps the private "application_preferences" file, where GcmIntentService stores firebase_token,
 * and reads string values from it.
 */
package com.renrefen.auto_matched_buyers.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads values kept in the app's preferences ("application_preferences", where the firebase_token is kept).
 */
public class SharedPrefUtil {

    private SharedPreferences preferences;

    public SharedPrefUtil(Context context) {
        preferences = context.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Returns null when the key was never written, for example before the token has been
        // saved.
        return preferences.getString(key, null);
    }
}
