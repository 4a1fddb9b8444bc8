/*
 * Reuses the base Wi-Fi selection screen with a presenter whose check passes a fixed 8 plus the
 * entered ssid and password to the parent's checkWifiInfo.
 */
package com.tuya.smart.bluemesh.fragment;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

public class MeshNewWifiChooseFragment extends WifiChooseFragment {
    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new WifiChooseFragmentPresenter(getActivity(), this, this, false){
            @Override
            protected void checkWifiInfo() {
                checkWifiInfo(8, ssid, passWord);
            }
        };
    }
}
