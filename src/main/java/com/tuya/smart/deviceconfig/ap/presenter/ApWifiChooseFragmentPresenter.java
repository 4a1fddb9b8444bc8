/*
 * Wi-Fi selection presenter for AP mode. It only overrides checkWifiInfo to pass the fixed type 9,
 * together with the inherited ssid and passWord, to the base overload.
 */
package com.tuya.smart.deviceconfig.ap.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * wifi
 */
public class ApWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {

    public ApWifiChooseFragmentPresenter(Context context, IWifiChooseView mView, BaseFragment fragment, boolean from) {
        super(context, mView, fragment, from);
    }

    @Override
    protected void checkWifiInfo() {
        checkWifiInfo(9, ssid, passWord);
    }
}
