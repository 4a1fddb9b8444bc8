package com.tuya.smart.deviceconfig.base.view;

import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;

import java.util.List;

/**
 * Implemented by BindDeviceSuccessFragment; the presenter pushes the device list, sets Done's
 * loading state and ends the flow through it.
 */
public interface IBindDeviceSuccessView {
    void updateDevList(List<DevConfigFacadeBean> list);

    void showButtonLoading(boolean loading);

    void finishConfigDevsToRoom();
}
