package com.tuya.smart.bleconfig.activity;

import com.tuya.smart.bleconfig.presenter.FreeWiFiConfigPresenter;

/**
 * Route "wifi_ble_config": the free scan's BLE+Wi-Fi device (extra key_uuid) gets the Wi-Fi the
 * person enters; the outcome goes back to the scan as key_uuid/key_deviceId/key_deviceName.
 */
public class FreeBleWifiConfigActivity extends BleWifiConfigActivity {

    @Override
    protected void createPresenter() {
        new FreeWiFiConfigPresenter(this, getIntent().getStringExtra("key_uuid"));
    }
}
