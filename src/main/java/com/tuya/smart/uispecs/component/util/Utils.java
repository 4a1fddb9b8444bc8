/*
 * Converts dp to pixels and reports the screen's pixel width and height. Each method reads the
 * context's display metrics afresh on every call.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and dp conversion helpers of the UI kit.
 */
public class Utils {

    public static int convertDpToPixel(Context context, float dp) {
        // applyDimension scales dp by the display density, and the cast truncates. For example, 10
        // dp at density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenDispalyWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenDispalyHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int calculateScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getScreenDispalyHeight(context);
    }
}
