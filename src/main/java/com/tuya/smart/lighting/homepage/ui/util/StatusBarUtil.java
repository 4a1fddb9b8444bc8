/*
 * Reads the flags of an activity's window and reports whether the translucent status bar flag is
 * set; any context that is not an Activity yields false.
 */
package com.tuya.smart.lighting.homepage.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Whether the home page draws under a translucent status bar.
 */
public class StatusBarUtil {

    public static boolean isHomeSupportImmersiveStatusBar(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }
}
