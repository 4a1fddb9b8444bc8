/*
 * Drives the QR-code configuration screen. On construction it reads the scanned device UUID from
 * the launching activity's intent and adds QRCodeBindDeviceFragment with that UUID in its
 * arguments. It then reacts to fragment-switch events, showing a QR-code success fragment on
 * success and clearing the view's fragments on failure. The base presenter's status-model and
 * startConfig hooks stay empty here, while the pairing calls live in QRCodeBindDevicePresenter.
 */
package com.tuya.smart.deviceconfig.qr.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.qr.fragment.QRCodeBindDeviceFragment;
import com.tuya.smart.deviceconfig.qr.fragment.QRCodeBindDeviceSuccessFragment;

/**
 * @Description device qr code configuration
 */
public class DeviceQRCodeConfigPresenter extends DeviceConfigPresenter {
    public DeviceQRCodeConfigPresenter(Context context, IDeviceConfigView deviceView) {
        super(context, deviceView);
        // Runs inside the constructor after super, so mContext must already be the hosting
        // Activity; the cast in addQRCodeConfigProFragment throws for any other Context.
        addQRCodeConfigProFragment();
    }

    protected void addQRCodeConfigProFragment() {
        Activity activity = (Activity) mContext;
        Intent intent = activity.getIntent();
        // A missing extra yields null, which goes into the bundle unchanged.
        String devUUid = intent.getStringExtra("extra_device_qrcode_uuid");
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_CONFIG_DEV_UUID", devUUid);
        addFragment(new QRCodeBindDeviceFragment(), bundle);
    }


    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        int switchStatus = event.getSwitchStatus();
        // QRCodeBindDevicePresenter sends SWITCH_TO_QRCODE_DEV_ADD_FAILURE when configuration fails.
        // Any other status is ignored.
        switch (switchStatus) {
            // bind success page
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_QRCODE_DEV_ADD_SUCCESS:
                showSuccessView();
                break;
            // bind error page
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_QRCODE_DEV_ADD_FAILURE:
                showQRCodeFailureView();
                break;
            default:

                break;
        }
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return null;
    }

    @Override
    public void startConfig() {

    }

    private void showQRCodeFailureView() {
        // Failure only empties the fragment stack; the error dialog, and the finish on confirm,
        // come from QRCodeBindDevicePresenter.
        mView.clearFragments();
    }

    private void showSuccessView() {
        QRCodeBindDeviceSuccessFragment qrCodeBindDeviceSuccessFragment = new QRCodeBindDeviceSuccessFragment();
        showSuccessFragment(qrCodeBindDeviceSuccessFragment);
    }
}
