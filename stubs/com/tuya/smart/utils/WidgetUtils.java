// Stand-in for the utility kit's widget helpers (com.tuya.smart.utils.WidgetUtils).
package com.tuya.smart.utils;

import android.content.Context;

public class WidgetUtils {
    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
