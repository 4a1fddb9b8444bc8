/*
 * Fills the AP success screen from the devices and errors that the BindDeviceManager singleton
 * gathered during configuration, such as those recorded by APBindDevicePresenter's listener.
 */
package com.tuya.smart.deviceconfig.ap.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

public class ApBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {
    public ApBindDeviceSuccessPresenter(Context mContext, IBindDeviceSuccessView mView) {
        super(mContext, mView);
    }

    @Override
    public void updateDevList() {
        // Both lists come from the same singleton instance.
        updateList(BindDeviceManager.getInstance().getDevList(), BindDeviceManager.getInstance().getErrorList());
    }
}
