/*
 * Feeds the result page from the GWSubBindDeviceManager singleton, which
 * GatewaySubDevBindPresenter fills as devices succeed or fail.
 */
package com.tuya.smart.deviceconfig.sub.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

public class GWSubBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {

    public GWSubBindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context,view);
    }

    @Override
    public void updateDevList() {
        updateList(GWSubBindDeviceManager.getInstance().getDevList(), GWSubBindDeviceManager.getInstance().getErrorList());
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the shared manager's onDestroy is called as well, since
        // the singleton is not owned by this presenter.
        super.onDestroy();
        GWSubBindDeviceManager.getInstance().onDestroy();
    }
}
