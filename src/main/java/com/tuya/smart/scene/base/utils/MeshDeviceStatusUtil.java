package com.tuya.smart.scene.base.utils;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * State of Bluetooth mesh devices as scenes see it.
 */
public class MeshDeviceStatusUtil {

    /**
     * A scene reaches a mesh device through its gateway, so it counts as online only when the
     * cloud sees it online.
     */
    public static boolean isMeshDevWifiOnline(DeviceBean deviceBean) {
        return deviceBean != null && deviceBean.getIsOnline();
    }
}
