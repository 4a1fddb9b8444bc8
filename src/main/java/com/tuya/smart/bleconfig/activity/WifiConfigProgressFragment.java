/*
 * Bind-progress fragment that reads a device uuid from its arguments and passes it to a
 * WifiBindDevicePresenter.
 */
package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.bleconfig.presenter.WifiBindDevicePresenter;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

/**
 * 设备绑定过程中，各种loading进程相关.
 */

public class WifiConfigProgressFragment extends BindDeviceFragment {

    private String devUUID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // Null when the arguments or key are absent; no check is made before the value reaches
            // the presenter.
            devUUID = getArguments().getString("key_device_uuid");
        }
    }

    @Override
    protected BindDevicePresenter initPresenter() {
        return new WifiBindDevicePresenter(getActivity(),this,this, devUUID);
    }
}
