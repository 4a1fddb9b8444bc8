package com.tuya.smart.lighting.sdk.interior.api;

/**
 * Told when a device goes online or offline, and when devices join an area.
 */
public interface IDevStatusListener {
    void onStatusChanged(String devId, boolean online);

    void onAreaDeviceNumberChanged(String devId, long areaId);
}
