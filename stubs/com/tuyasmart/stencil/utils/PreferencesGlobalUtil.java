// Stand-in for the stencil's app-wide preferences (kept across accounts).
package com.tuyasmart.stencil.utils;

import android.content.SharedPreferences;

public class PreferencesGlobalUtil {
    private static SharedPreferences prefs() {
        return PreferencesUtil.prefs("tuya_global_prefs");
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** "" for a key never set (CacheUtils.kt reads it as a non-null String). */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
