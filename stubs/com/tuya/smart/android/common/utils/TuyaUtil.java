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
}
