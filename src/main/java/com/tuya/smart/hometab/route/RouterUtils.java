package com.tuya.smart.hometab.route;

import android.text.TextUtils;

/**
 * Which home tab a route target opens.
 */
public class RouterUtils {

    public static final String TARGET_HOME = "home";

    /**
     * Returns the tab for a target of the home module, or null for the home itself.
     */
    public static String getTabByTarget(String target) {
        if (TextUtils.isEmpty(target) || TARGET_HOME.equals(target)) {
            return null;
        }
        return target;
    }
}
