package com.tuya.smart.panel.firmware.utils;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public final class FirmwareUtils {

    /**
     * Upgrade type of a firmware that must be installed before the device can be used.
     */
    public static final int UPGRADE_TYPE_FORCED = 2;

    private FirmwareUtils() {
    }

    public static boolean isHardwareForced(UpgradeInfoBean info) {
        return info != null && info.getUpgradeType() == UPGRADE_TYPE_FORCED;
    }
}
