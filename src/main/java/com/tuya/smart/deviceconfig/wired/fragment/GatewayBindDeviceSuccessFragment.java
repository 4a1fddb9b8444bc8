/*
 * Plugs a gateway presenter into the shared bind-success screen: getPresenter builds a new
 * GatewayBindDeviceSuccessPresenter from the given context and view each time it is called.
 */
package com.tuya.smart.deviceconfig.wired.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayBindDeviceSuccessPresenter;

public class GatewayBindDeviceSuccessFragment extends BindDeviceSuccessFragment {
    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView iBindDeviceSuccessView){
        return new GatewayBindDeviceSuccessPresenter(context,iBindDeviceSuccessView);
    }
}
