// Stand-in for the device-list micro-service's listener of device status changes.
package com.tuya.smart.commonbiz.api;

public interface OnDeviceStatusListener {
    void onStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);

    void onDpUpdate(String devId, String dpStr);
}
