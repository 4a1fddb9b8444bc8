// Stand-in for the BLE config micro-service's interface (the bleconfig module implements it).
package com.tuya.smart.ble.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class BleConfigService extends MicroService {
    public abstract void startLeScan(boolean freshWhetherExists, OnScanListener listener);

    public abstract void stopLeScan();

    public abstract Object getFirmwareUpgradeBlePresenter(Context context, String devId);
}
