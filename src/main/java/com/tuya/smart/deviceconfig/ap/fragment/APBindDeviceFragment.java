/*
 * AP-mode variant of the bind-device screen. It supplies an APBindDevicePresenter built from the
 * host activity, with this fragment passed as both of the other arguments, and reports its tag as
 * the page name.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import com.tuya.smart.deviceconfig.ap.presenter.APBindDevicePresenter;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;

public class APBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {

    private static final String TAG = "APBindDeviceFragment";


    @Override
    protected BindDevicePresenter initPresenter() {
        return new APBindDevicePresenter(mActivity, this, this);
    }

    @Override
    public void showSuccessView() {
        // Adds nothing to the inherited success view.
        super.showSuccessView();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
