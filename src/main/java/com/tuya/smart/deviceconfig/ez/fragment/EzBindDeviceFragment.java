/*
 * Binds EZ-mode devices by giving the base bind fragment an EzBindDevicePresenter. The fragment
 * passes itself as two of the presenter's arguments. It logs a debug line after the base success
 * view runs, and reports TAG as its page name.
 */
package com.tuya.smart.deviceconfig.ez.fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.ez.presenter.EzBindDevicePresenter;

public class EzBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {

    private static final String TAG = "EzBindDeviceFragment";

    @Override
    protected BindDevicePresenter initPresenter() {
        return new EzBindDevicePresenter(getActivity(), this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
        L.d(TAG, "showSuccessView");
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
