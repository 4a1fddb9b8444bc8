/*
 * Supplies sub-device pairing to the shared pairing screen of BaseDeviceConfigActivity. The
 * gateway id from the "devid" extra is set on DeviceGWSubConfigPresenter before the presenter is
 * returned.
 */
package com.tuya.smart.deviceconfig.sub.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.sub.presenter.DeviceGWSubConfigPresenter;

/**
 * Adds sub-devices through the gateway given in "devid" (route "smart_gateway"; the active-gateway
 * list opens it).
 */
public class DeviceGWSubConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        DeviceGWSubConfigPresenter presenter = new DeviceGWSubConfigPresenter(context, view);
        // The id is set before the presenter is returned. A missing "devid" extra hands the
        // presenter a null id.
        presenter.setDevId(getIntent().getStringExtra("devid"));
        return presenter;
    }

    @Override
    protected String getPageName() {
        return "DeviceGWSubConfigActivity";
    }
}
