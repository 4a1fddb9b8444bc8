// Stand-in for the BLE config module's scan callback.
package com.tuya.smart.ble.api;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

public interface OnScanListener {
    void onNewDevice(ScanDeviceBean bean);

    void onScanStart();

    void onScanOver();

    void onScanStop();
}
