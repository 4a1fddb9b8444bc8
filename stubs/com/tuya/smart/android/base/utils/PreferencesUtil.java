// Stand-in for the platform's older preferences helper: the same store as the stencil's.
package com.tuya.smart.android.base.utils;

public class PreferencesUtil {
    public static void set(String key, String value) {
        com.tuyasmart.stencil.utils.PreferencesUtil.set(key, value);
    }

    public static String getString(String key) {
        return com.tuyasmart.stencil.utils.PreferencesUtil.getString(key);
    }
}
