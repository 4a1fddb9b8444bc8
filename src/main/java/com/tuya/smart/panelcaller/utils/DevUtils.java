package com.tuya.smart.panelcaller.utils;

import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class DevUtils {

    private DevUtils() {
    }

    /**
     * A Wi-Fi or ZigBee group as one device, so the device checks can open its panel.
     */
    public static DeviceBean getDeviceBeanIntance(GroupBean groupBean) {
        return PanelUtils.getDeviceBeanInstance(groupBean);
    }
}
