// Stand-in for the platform's key-value storage: the app's shared preferences.
package com.tuya.smart.android.base.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class StorageHelper {
    private static SharedPreferences prefs() {
        return TuyaSmartSdk.getApplication().getSharedPreferences("tuya_storage", Context.MODE_PRIVATE);
    }

    public static int getIntValue(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getStringValue(String key) {
        return prefs().getString(key, null);
    }

    public static void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getStringValue(String key, String def) {
        String value = getStringValue(key);
        return value != null ? value : def;
    }
}
