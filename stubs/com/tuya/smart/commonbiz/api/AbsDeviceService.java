// Stand-in for the device-list micro-service's interface: told when devices are added.
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;

import java.util.List;

public abstract class AbsDeviceService extends MicroService {
    public abstract void onDevicesAdd(List<String> devIds, boolean isMesh);

    /** The group was dismissed: lists showing it drop it. */
    public abstract void onGroupDissolved(long groupId);

    /** A group was made, a group or device renamed, a device removed: lists showing them follow. */
    public abstract void onGroupAdd(long groupId);

    public abstract void onGroupNameChanged(long groupId, String name);

    public abstract void onDeviceRemoved(String devId);

    public abstract void onDeviceNameChanged(String devId, String name);

    /** Listeners hear of devices and groups added, removed or renamed. */
    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener listener);

    /** Listeners hear of a device's online state, info and dps changing. */
    public abstract void registerClientStatusListener(OnDeviceStatusListener listener, String tag);

    public abstract void unregisterClientStatusListener(OnDeviceStatusListener listener, String tag);

    /** The device's switch state as a list row shows it, and the dps that toggle it. */
    public abstract DeviceParseBean updateDeviceParseData(com.tuya.smart.sdk.bean.DeviceBean deviceBean);

    /** Sends the dps (a JSON object keyed by dp id) to the device. */
    public abstract void publishDps(String devId, String dps, com.tuya.smart.sdk.api.IResultCallback callback);
}
