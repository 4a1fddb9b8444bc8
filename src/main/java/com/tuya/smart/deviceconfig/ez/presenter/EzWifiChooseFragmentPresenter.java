/*
 * Wi-Fi choose presenter for EZ mode that keeps the base behaviour except for checkWifiInfo. That
 * method checks the entered ssid and passWord through the base three-argument overload with the
 * fixed value 8.
 */
package com.tuya.smart.deviceconfig.ez.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

public class EzWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {

    @Override
    protected void checkWifiInfo() {
        checkWifiInfo(8, ssid, passWord);
    }

    public EzWifiChooseFragmentPresenter(Context context, IWifiChooseView wifiChooseView,
                                         BaseFragment baseFragment, boolean isWifiExterChangedFromAP) {
        super(context, wifiChooseView, baseFragment, isWifiExterChangedFromAP);
    }
}
