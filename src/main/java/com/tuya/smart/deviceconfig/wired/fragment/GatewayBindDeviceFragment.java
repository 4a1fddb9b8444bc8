/*
 * Runs the shared bind-device screen with a gateway bind presenter and its own page name.
 */
package com.tuya.smart.deviceconfig.wired.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayDevBindPresenter;

public class GatewayBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    private static final String TAG = "GWChildBindDeviceFragment";

    @Override
    protected BindDevicePresenter initPresenter() {
        // The fragment itself fills both the second and third presenter arguments, and a new
        // presenter is built on each call.
        return new GatewayDevBindPresenter(getActivity(),this,this);
    }

    @Override
    public void showSuccessView(){
        super.showSuccessView();
    }

    @Override
    protected String getPageName() {
        // The page name reported to the base class is the TAG string.
        return TAG;
    }

}
