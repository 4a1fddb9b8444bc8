/*
 * Success page for QR-code pairing that keeps the base success fragment's behavior and only swaps
 * in QRCodeBindDeviceSuccessPresenter, whose list comes from BindDeviceManager.
 */
package com.tuya.smart.deviceconfig.qr.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.qr.presenter.QRCodeBindDeviceSuccessPresenter;

/**
 * @Description 二维码配网成功
 */
public class QRCodeBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new QRCodeBindDeviceSuccessPresenter(context, view);
    }
}
