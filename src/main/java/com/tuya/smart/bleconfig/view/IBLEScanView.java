package com.tuya.smart.bleconfig.view;

import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.bleconfig.bean.ScanDevItemBean;

import java.util.List;

public interface IBLEScanView {
    void addScanDeviceBean(ScanDeviceBean bean);

    void updateList(List<ScanDeviceBean> list);

    /** True when Bluetooth is on; otherwise asks the user to turn it on and returns false. */
    boolean checkAndOpenBle();

    List<ScanDevItemBean> getShowScanDevice();
}
