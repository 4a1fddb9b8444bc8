/*
 * Plugs the wired-network presenter DeviceWNConfigPresenter into the shared device-config page and
 * gives the page its name.
 */
package com.tuya.smart.deviceconfig.wired.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.wired.presenter.DeviceWNConfigPresenter;

/**
 * The wired-device (link mode 8) page: its help texts.
 */
public class DeviceWcConfigActivity extends BaseDeviceConfigActivity {

    /**
     * Each call makes a new presenter bound to the given context and view.
     */
    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceWNConfigPresenter(context, view);
    }

    @Override
    protected String getPageName() {
        return "DeviceWcConfigActivity";
    }
}
