package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;

import com.tuya.bleconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Route "ble_config_success": the bind result page of a Bluetooth pairing, showing the device or
 * the error its extras name.
 */
public class BleConfigSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_single_ble);
        WifiDeviceSuccessFragment fragment = new WifiDeviceSuccessFragment();
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_single_ble_container, fragment).commit();
    }
}
