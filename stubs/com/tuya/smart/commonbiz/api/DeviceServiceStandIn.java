// Stand-in for the device-list micro-service: passes the device and group changes it is told of to
// its listeners (the pages that show devices).
package com.tuya.smart.commonbiz.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceServiceStandIn extends AbsDeviceService {
    private final List<OnDeviceServiceListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDevicesAdd(List<String> devIds, boolean isMesh) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.onDevicesAdd(devIds, isMesh);
        }
    }

    @Override
    public void onGroupDissolved(long groupId) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.onGroupDissolved(groupId);
        }
    }
}
