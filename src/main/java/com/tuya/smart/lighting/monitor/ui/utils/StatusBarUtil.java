package com.tuya.smart.lighting.monitor.ui.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Whether the home draws under a see-through status bar, so the tab's toolbar must leave room for it.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static boolean isHomeSupportImmersiveStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
