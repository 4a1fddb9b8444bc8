package com.tuya.smart.deviceconfig.camera.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.camera.presenter.DeviceCameraConfigPresenter;

/**
 * Adds a camera (link mode 4) by showing it a QR code with the Wi-Fi and the pairing token.
 */
public class DeviceCameraConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceCameraConfigPresenter(context, view);
    }

    @Override
    protected String getPageName() {
        return "DeviceCameraConfigActivity";
    }
}
