package com.tuya.smart.bleconfig.activity;

import com.tuya.smart.bleconfig.presenter.SingleBleBindDevicePresenter;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

/**
 * Progress of binding one single-BLE device, the uuid in argument key_uuid.
 */
public class SingleBleConfigProgressFragment extends BindDeviceFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        return new SingleBleBindDevicePresenter(mActivity, this, this, getArguments().getString("key_uuid"));
    }
}
