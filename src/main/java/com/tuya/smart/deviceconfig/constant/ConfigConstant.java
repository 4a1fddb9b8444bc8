/*
 * Process-wide static state for device config: an interaction-mode flag, the chosen device type
 * bean and the current SSID and password. The fields are public, so they can be set directly or
 * through the setters. Values stay until overwritten, so every screen in a run reads the same
 * values.
 */
package com.tuya.smart.deviceconfig.constant;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;

public final class ConfigConstant {

    public static final String TY_WIFI_PASSWD = "TY_WIFI_PASSWD";
    /**
     * Defaults to false until setIsUseNewInterAction is called.
     */
    public static boolean isUseNewInterAction = false;

    public static DeviceTypeBean deviceTypeBean;

    /**
     * currentSsid and currentPass are null until set, so readers must handle null.
     */
    public static String currentSsid;
    public static String currentPass;

    private ConfigConstant() {
    }

    public static final String TOKEN = "token";
    public static final String SSID = "ssid";
    public static final String PASSWORD = "password";
    public static final String TYPE = "type";


    public static boolean isIsUseNewInterAction() {
        return isUseNewInterAction;
    }

    public static void setIsUseNewInterAction(boolean useNewInterAction) {
        isUseNewInterAction = useNewInterAction;
    }

    public static DeviceTypeBean getDeviceTypeBean() {
        return deviceTypeBean;
    }

    public static void setDeviceTypeBean(DeviceTypeBean deviceTypeBean) {
        ConfigConstant.deviceTypeBean = deviceTypeBean;
    }

    public static String getCurrentSsid() {
        return currentSsid;
    }

    public static void setCurrentSsid(String currentSsid) {
        ConfigConstant.currentSsid = currentSsid;
    }

    public static String getCurrentPass() {
        return currentPass;
    }

    public static void setCurrentPass(String currentPass) {
        ConfigConstant.currentPass = currentPass;
    }
}
