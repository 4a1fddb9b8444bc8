/*
 * Success screen for AP-mode binding. The inherited success fragment obtains its presenter here
 * and gets an ApBindDeviceSuccessPresenter for the given context and view.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.ap.presenter.ApBindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

public class ApBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new ApBindDeviceSuccessPresenter(context, view);
    }
}
