/*
 * Success screen for EZ pairing. It only overrides presenter creation, so the base fragment runs
 * its usual success flow with an EzBindDeviceSuccessPresenter built from the context and view it
 * is given.
 */
package com.tuya.smart.deviceconfig.ez.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.ez.presenter.EzBindDeviceSuccessPresenter;

public class EzBindDeviceSuccessFragment extends BindDeviceSuccessFragment {
    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new EzBindDeviceSuccessPresenter(context, view);
    }
}
