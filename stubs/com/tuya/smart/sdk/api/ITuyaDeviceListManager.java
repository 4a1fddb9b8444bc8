// Stand-in for the device SDK's device list manager (the gateways of the home).
package com.tuya.smart.sdk.api;

import com.tuya.smart.interior.device.bean.DeviceGwBean;

import java.util.List;

public interface ITuyaDeviceListManager {
    void addGwList(List<DeviceGwBean> list);

    List<DeviceGwBean> getGwList();
}
