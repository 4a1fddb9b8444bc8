/*
 * Holds the SSID strings used for device access-point hotspots. The private constructor keeps the
 * class from being instantiated.
 */
package com.tuya.smart.deviceconfig.constant;

public class CommonConfig {

    /**
     * 常见设备对应的ap ssid
     */
    public static final String DEFAULT_KEY_AP_SSID = "-TLinkAP-";
    public static final String DEFAULT_COMMON_AP_SSID = "SmartLife";
    public static final String DEFAULT_OLD_AP_SSID = "TuyaSmart";
    public static final String DEFAULT_UNDEFIN_AP_SSID = "undefined";
    public static final String DEFAULT_COMMON_AP_SSID_SL = "SL";
    public static final String DEFAULT_ZHUOYUE_CAMERA_KEY_AP_SSID = "GEENI";

    private CommonConfig() {
    }
}
