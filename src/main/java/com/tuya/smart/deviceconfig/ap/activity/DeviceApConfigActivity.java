/*
 * Supplies the AP presenter and a fixed page name to the shared config screen of
 * BaseDeviceConfigActivity; everything else comes from that base class.
 */
package com.tuya.smart.deviceconfig.ap.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.ap.presenter.DeviceApConfigPresenter;
import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

/**
 * AP (device hotspot) Wi-Fi pairing, old flow.
 */
public class DeviceApConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        // Returns a new presenter on each call, bound to the given view.
        return new DeviceApConfigPresenter(context, view);
    }

    @Override
    protected String getPageName() {
        return "DeviceApConfigActivity";
    }
}
