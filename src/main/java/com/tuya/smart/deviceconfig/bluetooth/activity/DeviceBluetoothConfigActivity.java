/*
 * Supplies the base pairing activity with a DeviceBluetoothConfigPresenter built from its context
 * and view, and gives the page its name; the rest of the flow comes from BaseDeviceConfigActivity.
 */
package com.tuya.smart.deviceconfig.bluetooth.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.bluetooth.presenter.DeviceBluetoothConfigPresenter;

/**
 * The Bluetooth device (link mode 7) entry: its help texts, then the Bluetooth scan.
 */
public class DeviceBluetoothConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceBluetoothConfigPresenter(context, view);
    }

    @Override
    protected String getPageName() {
        // Fixed name handed to the base class.
        return "DeviceBluetoothConfigActivity";
    }
}
