/*
 * View contract that is handed a full list of gateway devices to show.
 */
package com.tuya.smart.deviceconfig.wired.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IDeviceGatewayView {
    void updateGateWayList(List<DeviceBean> gateways);
}
