/*
 * Wraps two shared-preference files. The outer class reads the notification counter from the file
 * that NavigationDrawerHome writes, and it uses NavigationDrawerHome's key constant so both sides
 * agree on the key. The nested AppInfoPrefManager keeps the last seen version code and name in its
 * own file. Neither class caches values, so every read goes to SharedPreferences.
 */
package com.renrefen.agronomy.module.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrefen.navigation_drawer.NavigationDrawerHome;

/**
 * Reads the app's values kept in shared preferences.
 */
public class PrefManager {

    /**
     * The file NavigationDrawerHome keeps its notification counter in.
     */
    private static final String PREF_NOTIFICATION_COUNT = "notification_count";

    private final SharedPreferences sharedPreferences;

    public PrefManager(Context context) {
        // The constant is the file name, not a key; the key inside the file comes from
        // NavigationDrawerHome.
        sharedPreferences = context.getSharedPreferences(PREF_NOTIFICATION_COUNT, Context.MODE_PRIVATE);
    }

    /**
     * The count NavigationDrawerHome.updateNotificationCount keeps; 0 when none was kept.
     */
    public int getNotificationCount() {
        return sharedPreferences.getInt(NavigationDrawerHome.PREF_NOTIFICATION_COUNTER, 0);
    }

    /**
     * The version code and name of the app last seen, in the "app_info" file.
     */
    public static class AppInfoPrefManager {
        private static final String KEY_APP_VERSION_CODE = "app_version_code";
        private static final String KEY_APP_VERSION_NAME = "app_version_name";

        private final SharedPreferences sharedPreferences;

        public AppInfoPrefManager(Context context) {
            sharedPreferences = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        }

        public void setAppVersionCode(long versionCode) {
            // apply commits asynchronously: the new value can be read back at once from memory,
            // but it may reach disk later.
            sharedPreferences.edit().putLong(KEY_APP_VERSION_CODE, versionCode).apply();
        }

        public void setAppVersionName(String versionName) {
            sharedPreferences.edit().putString(KEY_APP_VERSION_NAME, versionName).apply();
        }

        public String getAppVersionName() {
            // Returns null when no version name has been stored in this file yet.
            return sharedPreferences.getString(KEY_APP_VERSION_NAME, null);
        }
    }
}
