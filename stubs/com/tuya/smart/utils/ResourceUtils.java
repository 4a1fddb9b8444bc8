// Stand-in for the platform's resource helper (com.tuya.smart.utils.ResourceUtils).
package com.tuya.smart.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResourceUtils {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
