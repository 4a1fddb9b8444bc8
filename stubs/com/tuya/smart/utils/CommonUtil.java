// Stand-in for the platform's common helpers: the app language by its index (0 follows the system).
package com.tuya.smart.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class CommonUtil {
    private static final Locale[] LANGUAGES = {null, Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE};

    public static void switchLanguage(Context context, int index) {
        Locale locale = index > 0 && index < LANGUAGES.length ? LANGUAGES[index] : Locale.getDefault();
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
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
