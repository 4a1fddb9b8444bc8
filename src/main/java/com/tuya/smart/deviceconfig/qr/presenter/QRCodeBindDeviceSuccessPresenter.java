/*
 * Success presenter for QR-code pairing that fills the result list from the shared
 * BindDeviceManager, passing its device list and its error list to the base updateList.
 */
package com.tuya.smart.deviceconfig.qr.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

/**
 * @Description 二维码添加成功
 */
public class QRCodeBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {

    public QRCodeBindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView iFamilyConfigBaseView) {
        super(context, iFamilyConfigBaseView);
    }

    @Override
    public void updateDevList() {
        updateList(BindDeviceManager.getInstance().getDevList(), BindDeviceManager.getInstance().getErrorList());
    }
}
