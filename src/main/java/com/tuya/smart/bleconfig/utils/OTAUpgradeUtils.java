/*
 * Classifies a device's list of upgrade beans. An upgrade exists when any bean has status 1. It is
 * forced when any bean has type 2 and an upgrade exists, and a reminder applies when it is not
 * forced, any bean has type 0 and an upgrade exists. A null list is treated as empty, so each
 * method returns false for it.
 */
package com.tuya.smart.bleconfig.utils;

import com.tuya.smart.bleconfig.bean.BLEUpgradeBean;

import java.util.ArrayList;
import java.util.List;

public class OTAUpgradeUtils {

    public static boolean isHasUpgrade(List<BLEUpgradeBean> bleUpgradeBeans) {
        if (bleUpgradeBeans == null) {
            bleUpgradeBeans = new ArrayList<>();
        }
        for (BLEUpgradeBean bleUpgradeBean : bleUpgradeBeans) {
            if (bleUpgradeBean.getUpgradeStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRemindUpgrade(List<BLEUpgradeBean> bleUpgradeBeans) {
        if (bleUpgradeBeans == null) {
            bleUpgradeBeans = new ArrayList<>();
        }
        // Forcing takes precedence, so a list with both type 0 and type 2 beans and a pending
        // upgrade gives no reminder.
        if (isForceUpgrade(bleUpgradeBeans)) {
            return false;
        }
        for (BLEUpgradeBean bleUpgradeBean : bleUpgradeBeans) {
            // The type 0 bean need not be the one with status 1: for [type 0 status 0, type 1
            // status 1] this returns true.
            if (bleUpgradeBean.getUpgradeType() == 0) {
                return isHasUpgrade(bleUpgradeBeans);
            }
        }
        return false;
    }

    public static boolean isForceUpgrade(List<BLEUpgradeBean> bleUpgradeBeans) {
        if (bleUpgradeBeans == null) {
            bleUpgradeBeans = new ArrayList<>();
        }
        for (BLEUpgradeBean bleUpgradeBean : bleUpgradeBeans) {
            if (bleUpgradeBean.getUpgradeType() == 2) {
                return isHasUpgrade(bleUpgradeBeans);
            }
        }
        return false;
    }
}
