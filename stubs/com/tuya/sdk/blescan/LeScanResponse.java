// Stand-in for the BLE scan library's scan callback.
package com.tuya.sdk.blescan;

public interface LeScanResponse {
    void onScanStart();

    void onScanCancel();

    void onScanStop();

    void onDeviceFounded(ScanLeBean bean);
}
