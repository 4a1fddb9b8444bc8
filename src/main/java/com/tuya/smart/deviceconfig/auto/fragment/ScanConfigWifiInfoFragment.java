/*
 * Wi-Fi chooser fragment for scan-driven configuration: it reuses WifiChooseFragment and only
 * swaps in a ScanConfigWifiInfoFragmentPresenter built with false as its last argument.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import com.tuya.smart.deviceconfig.auto.presenter.ScanConfigWifiInfoFragmentPresenter;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

public class ScanConfigWifiInfoFragment extends WifiChooseFragment {

    public static final int SCAN_CONFIG_WIFI_INFO_BACK_RESULT = 100002;

    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new ScanConfigWifiInfoFragmentPresenter(getActivity(), this, this, false);
    }
    
}
