/*
 * Supplies the EZ pairing flow to the shared pairing screen of BaseDeviceConfigActivity. The only
 * hook this class fills is getPresenter, so all EZ behaviour lives in DeviceEzConfigPresenter.
 */
package com.tuya.smart.deviceconfig.ez.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.ez.presenter.DeviceEzConfigPresenter;

/**
 * EZ (quick-blink) Wi-Fi pairing, old flow (route "device_ez_config").
 */
public class DeviceEzConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        // Each call builds a new presenter from the context and view passed in.
        return new DeviceEzConfigPresenter(context, view);
    }

    @Override
    protected String getPageName() {
        return "DeviceEzConfigActivity";
    }
}
