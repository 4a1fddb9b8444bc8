package com.tuya.smart.lighting.monitor.domain;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.monitor.ui.viewmodel.MonitorCallback;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.bean.DeviceCountMonitor;
import com.tuya.smart.lighting.sdk.impl.LightingDeviceManager;

/**
 * Where the monitor tab's device counts come from: the device counts and categories of the whole
 * current project (asked for with the project's id in place of an area id).
 */
public class MonitorRepo {

    public void getDeviceCountMonitor(final MonitorCallback callback) {
        long projectId = ProjectManager.getInstance().getCurrentProjectId();
        LightingDeviceManager.getInstance().getDeviceCategoryInfo(projectId, new ITuyaResultCallback<DeviceCountMonitor>() {
            @Override
            public void onSuccess(DeviceCountMonitor result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError();
            }
        });
    }
}
