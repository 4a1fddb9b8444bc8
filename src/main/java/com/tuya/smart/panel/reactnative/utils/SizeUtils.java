/*
 * Converts dp to pixels with the display density; the cast truncates, e.g. 1.5 dp at density 3
 * gives 4.5 and then 4.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.content.Context;
import android.util.TypedValue;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
