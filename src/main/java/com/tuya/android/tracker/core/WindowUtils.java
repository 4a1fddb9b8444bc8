package com.tuya.android.tracker.core;

import android.view.View;

import java.io.File;

/**
 * Names the window a view tree belongs to, so that the same path in an activity and in a popup
 * stays apart, e.g. "DecorView/" or "PopupDecorView/".
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    public static String getWindowPrefix(View rootView) {
        if (rootView == null) {
            return "";
        }
        return rootView.getClass().getSimpleName() + File.separator;
    }
}
