package com.tuya.smart.deviceconfig.auto.fragment;

import com.tuya.smart.deviceconfig.auto.presenter.ScanConfigWifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

/**
 * Wi-Fi for a BLE+Wi-Fi device found by a scan: SSID and password go on as page event 8 with the
 * device's token.
 */
public class ScanConfigWifiChooseFragment extends WifiChooseFragment {

    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new ScanConfigWifiChooseFragmentPresenter(getActivity(), this, this, false);
    }
}
