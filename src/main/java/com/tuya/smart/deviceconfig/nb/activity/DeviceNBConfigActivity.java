package com.tuya.smart.deviceconfig.nb.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.gprs.activity.DeviceScanActivity;

/**
 * NB device pairing (link mode 5, route "device_nb_iot_config"): the device's code, scanned here or
 * handed in as extra_device_nb_config_token, binds the NB device to the current home.
 */
public class DeviceNBConfigActivity extends DeviceScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = getIntent().getStringExtra("extra_device_nb_config_token");
        if (!TextUtils.isEmpty(token)) {
            updateUUid(token);
            updateConfirm();
        }
    }

    @Override
    protected void bind(String uuid) {
        getPresenter().deviceNbBind(uuid);
    }
}
