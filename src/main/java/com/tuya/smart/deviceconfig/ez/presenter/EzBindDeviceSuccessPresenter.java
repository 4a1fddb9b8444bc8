/*
 * Fills the EZ success page from the EzBindDeviceManager singleton, passing its recorded device
 * list and error list to the base updateList.
 */
package com.tuya.smart.deviceconfig.ez.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

public class EzBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {
    public EzBindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context, view);
    }

    @Override
    public void updateDevList() {
        updateList(EzBindDeviceManager.getInstance().getDevList(), EzBindDeviceManager.getInstance().getErrorList());
    }
}
