// Stand-in for the platform's string helpers (com.tuya.smart.utils.StringUtils).
package com.tuya.smart.utils;

import android.content.Context;

public class StringUtils {

    /** The string resource filled with the arguments. */
    public static String format(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
