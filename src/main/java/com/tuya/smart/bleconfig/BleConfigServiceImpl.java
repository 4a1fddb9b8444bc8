package com.tuya.smart.bleconfig;

import android.content.Context;

import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.bleconfig.model.BLEConfigScanner;

/**
 * The BLE config module's service: the shared BLE scan for other pages.
 */
public class BleConfigServiceImpl extends BleConfigService {

    /** freshWhetherExists: devices seen by an earlier scan are reported again. */
    @Override
    public void startLeScan(boolean freshWhetherExists, OnScanListener listener) {
        BLEConfigScanner scanner = BLEConfigScanner.instance();
        if (freshWhetherExists) {
            scanner.clearScanDeviceBean();
        }
        scanner.setOnScanListener(listener);
        scanner.start();
    }

    @Override
    public void stopLeScan() {
        BLEConfigScanner.instance().stop();
    }

    @Override
    public Object getFirmwareUpgradeBlePresenter(Context context, String devId) {
        return new com.tuya.smart.bleconfig.presenter.FirmwareUpgradeBLEPresenter(context, devId);
    }
}
