// Stand-in for the device-list micro-service's listener: devices and groups added, removed or renamed.
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface OnDeviceServiceListener {
    void onDeviceRemoved(String devId);

    void onDevicesAdd(List<String> devIds, boolean isMesh);

    void onDeviceNameChanged(String devId, String name);

    void onGroupAdd(long groupId);

    void onGroupDissolved(long groupId);

    void onGroupNameChanged(long groupId, String name);

    void onShareFamilyRemoved();

    void onShareDeviceChanged(List<DeviceBean> devices);

    void onShareGroupChanged(List<GroupBean> groups);
}
