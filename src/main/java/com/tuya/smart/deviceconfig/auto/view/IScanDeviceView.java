package com.tuya.smart.deviceconfig.auto.view;

import android.graphics.Rect;

import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;

/**
 * The free-scan page: the devices found nearby, each at its place, and the state of Wi-Fi and
 * Bluetooth the scan needs.
 */
public interface IScanDeviceView extends IFreeScanConfigView {
    void showScanResult(DeviceScanConfigBean deviceConfigBean, Rect rect);

    /** Lets the person join another Wi-Fi network. */
    void useOtherWifi();

    void updateWifiOpenView(boolean isOpen);

    void updateBlueOpenView(boolean isOpen);
}
