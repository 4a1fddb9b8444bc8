/*
 * An event object that tells listeners which device-configuration page or outcome to switch to.
 * The integer status selects the case (codes 1 to 18 below). An optional Bundle can carry extras
 * for that case, stored under the token, SSID and password keys.
 */
package com.tuya.smart.deviceconfig.base.eventbus.model;

import android.os.Bundle;

public class DevConfigSwitchFragmentEventModel {

    private int switchStatus;

    public static final int SWITCH_TO_EZ_DEV_ADD_SUCCESS = 0x01;
    public static final int SWITCH_TO_EZ_DEV_FAILURE = 0x02;
    public static final int SWITCH_TO_AP_DEV_ADD_SUCCESS = 0x03;
    public static final int SWITCH_TO_AP_DEV_FAILURE = 0x04;
    public static final int SWITCH_TO_EZ_CONFIG_PAGE = 0x05;
    public static final int SWITCH_TO_AP_CONFIG_PAGE = 0x06;
    public static final int STATUS_CONFIRM_OVER = 7;
    public static final int EZ_WIFI_INFO_NEXT = 8;
    public static final int AP_WIFI_INFO_NEXT = 9;
    public static final int AP_DEVICE_WIFI_CONNECT_NEXT = 10;
    public static final int QC_INFO_START = 11;
    public static final int QC_INFO_NEXT = 12;
    public static final int SWITCH_TO_QC_DEV_ADD_SUCCESS = 13;
    public static final int SWITCH_TO_QC_DEV_ADD_FAILURE = 14;
    public static final int SWITCH_TO_QC_CONFIG_PAGE = 15;
    public static final int SWITCH_TO_QRCODE_DEV_ADD_SUCCESS = 16;
    public static final int SWITCH_TO_QRCODE_DEV_ADD_FAILURE = 17;
    public static final int QC_CODE_CAMERA_IG_PAGE = 18;

    /**
     * Key names for string extras that a sender may put into the bundle, so sender and receiver
     * agree on them.
     */
    public static final String EXTRA_KEY_TOKEN = "extra_key_token";
    public static final String EXTRA_KEY_SSID = "extra_key_ssid";
    public static final String EXTRA_KEY_PWD = "extra_key_pwd";

    /**
     * Stays null when the single-argument constructor is used, so receivers must handle a missing
     * bundle.
     */
    private Bundle bundle;

    public DevConfigSwitchFragmentEventModel(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public DevConfigSwitchFragmentEventModel(int switchStatus,Bundle bundle) {
        this(switchStatus);
        this.bundle = bundle;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
