/*
 * Converts between density-independent pixels and physical pixels using the display density,
 * without rounding.
 */
package com.tuya.smart.uispecs.component.loading;

import android.content.Context;

public class Utils {

    /**
     * Example: 16dp at density 2.0 gives 32.0px; px2dip reverses it.
     */
    public static float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (float) (dpValue * scale);
    }

    public static float px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (float) (pxValue / scale);
    }

}
