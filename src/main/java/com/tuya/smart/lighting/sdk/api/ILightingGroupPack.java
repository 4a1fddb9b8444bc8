package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.lighting.sdk.bean.GroupDeviceListRespBean;
import com.tuya.smart.lighting.sdk.bean.GroupPackBean;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * One group pack of a project: its info, name, devices and removal.
 */
public interface ILightingGroupPack {

    void getPackedGroupInfo(ITuyaResultCallback<GroupPackBean> callback);

    void renamePackedGroup(String name, IResultCallback callback);

    void dismiss(IResultCallback callback);

    /** A page of the area's devices that can join the pack, those in it checked. */
    void getAvailableDevices2JoinGroupPack(long areaId, String topCategory, int limit, String offsetKey,
                                           ITuyaResultCallback<GroupDeviceListRespBean> callback);

    /** Adds and removes devices, mesh devices through their mesh groups; the listener gets the summary. */
    void editPackedGroup(List<ComplexDeviceBean> addDevices, List<ComplexDeviceBean> removeDevices, DefaultDeviceTransferListener listener);

    /** Saves the devices in the pack and takes them out in the cloud. */
    void updateDevicesByIds(List<String> addDevIds, List<String> removeDevIds, ITuyaResultCallback<DeviceTaskResultBean> callback);
}
