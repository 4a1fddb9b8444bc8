/*
 * Declares the BLE pairing model: start a pairing for one device or for a list with type and mode,
 * show results, scan, and record bindings.
 */
package com.tuya.smart.bleconfig.model;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.util.List;

public interface IBLEConfigModel {
    void startConfig(ScanDeviceBean bean);

    void startConfig(List<ScanDeviceBean> list, String configType, int mode);

    void jumpToSuccessFragment(String uuid, String errorDevId, String msg, String iconUrl, String name, String code);

    void clearData();

    void requestScan(boolean mScanForAdd);

    List<ScanDeviceBean> getBLEDevList();

    void setBindData(String deviceId);
}
