/*
 * Display callbacks: show tips, or devices to configure together with an area name.
 */
package com.tuya.smart.lighting.widget.device.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IAreaPowerView {
    void showTips();

    void showSetPowerView(List<DeviceBean> groupConfigureDeviceList, String areaName);
}
