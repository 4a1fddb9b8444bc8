// Stand-in for the platform's common helpers: the app language by its index (0 follows the system).
package com.tuya.smart.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class CommonUtil {
    private static final Locale[] LANGUAGES = {null, Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE};

    /** The phone's time zone id, e.g. "Europe/Berlin". */
    public static String getTimeZone() {
        return java.util.TimeZone.getDefault().getID();
    }

    public static void switchLanguage(Context context, int index) {
        Locale locale = index > 0 && index < LANGUAGES.length ? LANGUAGES[index] : Locale.getDefault();
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Starts the app again from its launcher, in a new task. */
    public static void restartApplication(Context context) {
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** The status bar of a React Native panel in the panel's colour. */
    public static void initSystemBarColorForRN(android.app.Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void initSystemBarColor(android.app.Activity activity, int color, boolean darkIcons) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Height of the status bar in pixels, 0 when the system gives none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
