/*
 * Adapts the shared Wi-Fi choice presenter for scan-based pairing: confirm passes mode 8 and the
 * view's SSID and password to the base class's checkWifiInfo overload.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

public class ScanConfigWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {
    public ScanConfigWifiChooseFragmentPresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean loadWifi) {
        super(context, view, fragment, loadWifi);
    }

    @Override
    public void confirm() {
        checkWifiInfo(8, mView.getSSID(), mView.getPwd());
    }

    /**
     * The no-argument hook does nothing in this subclass.
     */
    @Override
    protected void checkWifiInfo() {
    }
}
