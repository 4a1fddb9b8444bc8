/*
 * Binding page for gateway child devices; it reuses the base bind fragment and plugs in
 * GatewaySubDevBindPresenter.
 */
package com.tuya.smart.deviceconfig.sub.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.sub.presenter.GatewaySubDevBindPresenter;

public class GWChildBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {

    private static final String TAG = "GWChildBindDeviceFragment";

    @Override
    protected BindDevicePresenter initPresenter() {
        // Passes this fragment both as the fragment and as the view; the presenter reads the
        // "devid" argument, so arguments must be set first.
        return new GatewaySubDevBindPresenter(getActivity(), this,this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
