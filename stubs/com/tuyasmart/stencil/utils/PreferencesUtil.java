// Stand-in for the stencil's per-user preferences.
package com.tuyasmart.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class PreferencesUtil {
    static SharedPreferences prefs(String name) {
        return TuyaSmartSdk.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs("tuya_user_prefs").edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs("tuya_user_prefs").edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs("tuya_user_prefs").edit().putInt(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs("tuya_user_prefs").edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return prefs("tuya_user_prefs").getString(key, null);
    }

    public static String getString(String key, String def) {
        return prefs("tuya_user_prefs").getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs("tuya_user_prefs").getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs("tuya_user_prefs").getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs("tuya_user_prefs").getLong(key, def);
    }
}
