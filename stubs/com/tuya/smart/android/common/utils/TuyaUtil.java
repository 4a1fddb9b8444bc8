// Stand-in for the platform's app and locale helpers.
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Locale;

public class TuyaUtil {
    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean isZh(Context context) {
        return Locale.CHINESE.getLanguage().equals(getLang(context));
    }

    /** True when a LAN gateway version is known and older than the given version. */
    public static boolean checkHgwLastVersion(String version, float lastVersion) {
        return isOlder(version, lastVersion);
    }

    /** True when a protocol version is known and older than the given version. */
    public static boolean checkPvLastVersion(String version, float lastVersion) {
        return isOlder(version, lastVersion);
    }

    private static boolean isOlder(String version, float lastVersion) {
        if (version == null || version.isEmpty()) {
            return false;
        }
        try {
            return Float.parseFloat(version) < lastVersion;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
