/*
 * Fills the Wi-Fi bind-success list from the shared BindDeviceManager by passing its device list
 * and error list to the base presenter's updateList each time updateDevList is called.
 */
package com.tuya.smart.deviceconfig.wifi.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

public class DeviceWifiBindSuccessPresenter extends BindDeviceSuccessPresenter {


    public DeviceWifiBindSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context, view);
    }

    @Override
    public void updateDevList() {
        updateList(BindDeviceManager.getInstance().getDevList(), BindDeviceManager.getInstance().getErrorList());
    }

}
