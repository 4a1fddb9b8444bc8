/*
 * Static forwarders that pass device and group changes on to the AbsDeviceService. Each call looks
 * the service up through MicroServiceManager again, without caching it, and does nothing when the
 * lookup returns null.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;

/**
 * Tells the device-list service of device and group changes made on the panels. Each call does
 * nothing when no device service is found.
 */
public class DeviceServiceManager {

    public static void onGroupAdd(long groupId) {
        AbsDeviceService deviceService = getDeviceService();
        if (deviceService != null) {
            deviceService.onGroupAdd(groupId);
        }
    }

    public static void onGroupDissolved(long groupId) {
        AbsDeviceService deviceService = getDeviceService();
        if (deviceService != null) {
            deviceService.onGroupDissolved(groupId);
        }
    }

    public static void onGroupNameChanged(long groupId, String name) {
        AbsDeviceService deviceService = getDeviceService();
        if (deviceService != null) {
            deviceService.onGroupNameChanged(groupId, name);
        }
    }

    public static void onDeviceRemoved(String devId) {
        AbsDeviceService deviceService = getDeviceService();
        if (deviceService != null) {
            deviceService.onDeviceRemoved(devId);
        }
    }

    public static void onDeviceNameChanged(String devId, String name) {
        AbsDeviceService deviceService = getDeviceService();
        if (deviceService != null) {
            deviceService.onDeviceNameChanged(devId, name);
        }
    }

    private static AbsDeviceService getDeviceService() {
        // The lookup key is the interface's class name, and the result is cast to
        // AbsDeviceService.
        return (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
    }
}
