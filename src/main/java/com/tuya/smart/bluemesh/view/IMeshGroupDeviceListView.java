package com.tuya.smart.bluemesh.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The mesh group editor: the devices in the group and the other devices of the mesh.
 */
public interface IMeshGroupDeviceListView {
    void updateAddDeviceList(List<DeviceBean> addDevices, List<DeviceBean> foundDevices);

    void loadFinish();

    void finishActivity();
}
