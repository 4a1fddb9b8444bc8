/*
 * Fills the bind-success screen from the devices and errors collected in the GWBindDeviceManager
 * singleton, and tells that singleton to tear down when the screen is destroyed.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

public class GatewayBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {
    public GatewayBindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView iBindDeviceSuccessView) {
        super(context, iBindDeviceSuccessView);
    }

    @Override
    public void updateDevList() {
        updateList(GWBindDeviceManager.getInstance().getDevList(), GWBindDeviceManager.getInstance().getErrorList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; the shared manager outlives this presenter, so it has to
        // be told separately.
        GWBindDeviceManager.getInstance().onDestroy();
    }
}
