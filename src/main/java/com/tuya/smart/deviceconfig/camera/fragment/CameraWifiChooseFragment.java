/*
 * Camera Wi-Fi selection screen. The base fragment gets its presenter from getPresenter, and this
 * override returns the camera presenter, which caps SSID and password length. The fragment serves
 * as both the view and the host, with onlyOnce set to false.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.camera.presenter.CameraWifiChooseFragmentPresenter;

public class CameraWifiChooseFragment extends WifiChooseFragment {

    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new CameraWifiChooseFragmentPresenter(getActivity(), this, this, false);
    }
}
