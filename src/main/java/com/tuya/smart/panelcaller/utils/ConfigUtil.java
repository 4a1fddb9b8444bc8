package com.tuya.smart.panelcaller.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Capabilities of the app that decide which panels it can open.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    /**
     * BLE panels need a phone with Bluetooth LE.
     */
    public static boolean hasSupportBLE(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
