package com.tuya.smart.lighting.monitor.ui.viewmodel;

import com.tuya.smart.lighting.sdk.bean.DeviceCountMonitor;

/**
 * The answer of MonitorRepo's device count request.
 */
public interface MonitorCallback {
    void onSuccess(DeviceCountMonitor deviceCountMonitor);

    void onError();
}
