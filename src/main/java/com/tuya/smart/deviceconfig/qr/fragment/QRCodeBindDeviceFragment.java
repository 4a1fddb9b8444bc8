/*
 * Bind-device fragment for QR-code pairing: it keeps the shared bind screen and plugs in
 * QRCodeBindDevicePresenter, passing itself as both the fragment and the view.
 */
package com.tuya.smart.deviceconfig.qr.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.qr.presenter.QRCodeBindDevicePresenter;

/**
 * @Description qr code binding device
 */
public class QRCodeBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    private static final String TAG = "QRCodeBindDeviceFragment";

    @Override
    protected BindDevicePresenter initPresenter() {
        return new QRCodeBindDevicePresenter(mActivity, this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
    }

    @Override
    protected String getPageName() {
        // The TAG constant doubles as the page name handed to the base class.
        return TAG;
    }
}
