/*
 * Static getters that read a React Native panel's launching intent by fixed extra keys. Each
 * getter goes through intent(), so a null activity or a missing intent gives an empty Intent. The
 * getters then return their defaults: null for strings, -1 for the group id and false for flags.
 */
package com.tuya.smart.panel.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Reads what the panel caller put in a React Native panel's intent (PanelCallerUtils.gotoRNActivity).
 */
public final class PanelActivityParameterUtil {

    /**
     * Keys shared with the code that builds the panel intent; a key changed here must be changed
     * there too.
     */
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_IS_VDEVICE = "isVDevice";
    public static final String EXTRA_UI_PATH = "uiPath";
    public static final String EXTRA_UI_VERSION = "uiVERSION";
    public static final String EXTRA_IS_SPLIT = "is_split";
    public static final String EXTRA_NEED_CAMERA = "needCamera";
    public static final String EXTRA_IS_DEBUG = "isDebug";

    private PanelActivityParameterUtil() {
    }

    private static Intent intent(Activity activity) {
        // An empty Intent is used instead of null, so no getter needs its own null checks.
        return activity == null || activity.getIntent() == null ? new Intent() : activity.getIntent();
    }

    public static String getPanelDeviceID(Activity activity) {
        return intent(activity).getStringExtra(EXTRA_DEV_ID);
    }

    /**
     * -1 when the panel is for a device, not a group.
     */
    public static long getGroupId(Activity activity) {
        return intent(activity).getLongExtra(EXTRA_GROUP_ID, -1);
    }

    public static boolean isVDevice(Activity activity) {
        return intent(activity).getBooleanExtra(EXTRA_IS_VDEVICE, false);
    }

    /**
     * The UI package's directory name, "uiId_uiVersion_rnVersion".
     */
    public static String getUIPath(Activity activity) {
        return intent(activity).getStringExtra(EXTRA_UI_PATH);
    }

    /**
     * The UI id: the UI path up to its first underscore ("" without a path).
     */
    public static String getUIID(Activity activity) {
        String uiPath = getUIPath(activity);
        // Splits on underscores and keeps the first piece: "a1_2.0_5" gives "a1", a path without
        // an underscore is returned whole, and a null or empty path gives "".
        return TextUtils.isEmpty(uiPath) ? "" : uiPath.split("_")[0];
    }

    public static String getUIVersion(Activity activity) {
        return intent(activity).getStringExtra(EXTRA_UI_VERSION);
    }

    public static boolean isSplit(Activity activity) {
        return intent(activity).getBooleanExtra(EXTRA_IS_SPLIT, false);
    }

    public static boolean isNeedCamera(Activity activity) {
        return intent(activity).getBooleanExtra(EXTRA_NEED_CAMERA, false);
    }

    public static boolean isDebug(Activity activity) {
        return intent(activity).getBooleanExtra(EXTRA_IS_DEBUG, false);
    }
}
