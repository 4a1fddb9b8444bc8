package com.tuya.smart.bluemesh.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.ez.presenter.EzBindDevicePresenter;

/**
 * The mesh gateway's Wi-Fi step: the gateway is activated by EZ with the network chosen before.
 */
public class MeshBindDeviceFragment extends BindDeviceFragment {
    @Override
    protected BindDevicePresenter initPresenter() {
        return new EzBindDevicePresenter(getActivity(), this, this);
    }
}
