package com.tuya.smart.deviceconfig.utils;

/**
 * Texts of the app's asset_resource.json that pairing reads: the device hotspot name prefixes,
 * separated by '|'.
 */
public class StringAssets {
    private String ap_mode_ssid;

    public String getAp_mode_ssid() {
        return ap_mode_ssid;
    }

    public void setAp_mode_ssid(String ap_mode_ssid) {
        this.ap_mode_ssid = ap_mode_ssid;
    }
}
