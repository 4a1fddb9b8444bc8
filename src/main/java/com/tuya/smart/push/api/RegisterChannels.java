package com.tuya.smart.push.api;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.push.manager.UmengManager;

/**
 * The fallback channels a vendor channel downgrades to. XG push is a separate module that this app
 * does not hold, so its calls only log.
 */
public class RegisterChannels {
    private static final String TAG = "RegisterChannels";

    public static void registUmeng() {
        UmengManager.getInstance().initUmeng();
    }

    public static void unRegistUmeng() {
        UmengManager.getInstance().unUmengRegister();
    }

    public static void registXG() {
        L.w(TAG, "XG push module is not in this app");
    }

    public static void unRegistXG() {
        L.w(TAG, "XG push module is not in this app");
    }
}
