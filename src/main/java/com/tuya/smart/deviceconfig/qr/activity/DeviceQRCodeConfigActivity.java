/*
 * Supplies the QR-code pairing flow to the shared pairing screen of BaseDeviceConfigActivity. Only
 * getPresenter is overridden, so the uuid extra is handled by DeviceQRCodeConfigPresenter and not
 * by this class.
 */
package com.tuya.smart.deviceconfig.qr.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.qr.presenter.DeviceQRCodeConfigPresenter;

/**
 * Pairing of a device by the uuid of its QR code (route "device_qrcode_config_new", extra
 * "extra_device_qrcode_uuid").
 */
public class DeviceQRCodeConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        // Each call builds a new presenter from the context and view passed in.
        return new DeviceQRCodeConfigPresenter(context, view);
    }

    @Override
    protected String getPageName() {
        return "DeviceQRCodeConfigActivity";
    }
}
