/*
 * Announces one newly added device to the app's device service by wrapping its id in a
 * single-element list and calling onDevicesAdd with false. Does nothing when no device service is
 * registered.
 */
package com.tuya.smart.bluemesh.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.panel.base.action.DeviceServiceManager;

import java.util.ArrayList;
import java.util.List;

public class MeshDeviceServiceManager extends DeviceServiceManager {

    public static void onDeviceAdd(String devId) {
        AbsDeviceService deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceService != null) {
            List<String> devList = new ArrayList<String>();
            devList.add(devId);
            deviceService.onDevicesAdd(devList, false);
        }
    }

}
