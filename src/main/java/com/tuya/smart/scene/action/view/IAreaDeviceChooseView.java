package com.tuya.smart.scene.action.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The device chooser of the scene: the first page of an area's devices, and the pages after it,
 * each with the key of the page that follows (null after the last).
 */
public interface IAreaDeviceChooseView {

    void updateDataView(List<DeviceBean> deviceBeans, String offset);

    void updateMoreView(List<DeviceBean> deviceBeans, String offset);
}
