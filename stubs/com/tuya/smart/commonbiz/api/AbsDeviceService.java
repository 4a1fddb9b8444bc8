// Stand-in for the device-list micro-service's interface: told when devices are added.
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;

import java.util.List;

public abstract class AbsDeviceService extends MicroService {
    public abstract void onDevicesAdd(List<String> devIds, boolean isMesh);

    /** The group was dismissed: lists showing it drop it. */
    public abstract void onGroupDissolved(long groupId);

    /** Listeners hear of devices and groups added, removed or renamed. */
    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener listener);
}
