/*
 * Free-scan bind fragment that reads a device uuid from its arguments and hands it to a
 * WifiBindDevicePresenter.
 */
package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.bleconfig.presenter.WifiBindDevicePresenter;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanDeviceBindFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;

public class FreeWifiConfigProgressFragment extends FreeScanDeviceBindFragment implements IBindDeviceView {
    private String devUUID;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // Stays null when the arguments or the key are missing; the presenter receives it
            // unchanged.
            devUUID = getArguments().getString("key_device_uuid");
        }
    }

    @Override
    protected BindDevicePresenter initPresenter() {
        return new WifiBindDevicePresenter(getActivity(),this,this, devUUID);
    }
}
