/*
 * Gives the base bind-success screen a GPRS-specific presenter when it asks for one. The device id
 * is read from the fragment arguments under the key "gprs_id" and handed to that presenter.
 */
package com.tuya.smart.deviceconfig.gprs.fragment;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.gprs.presenter.GprsBindDeviceSuccessPresenter;

/**
 * Gprs device binding succeeded
 *
 */
public class GprsBindDeviceSuccessFragment extends BindDeviceSuccessFragment {
    private String mGprsId;

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        // getArguments() returns null when the fragment was created without a Bundle, so the next
        // line needs the arguments to have been set.
        Bundle bundle = getArguments();
        mGprsId = bundle.getString("gprs_id");
        return new GprsBindDeviceSuccessPresenter(context, mGprsId, view);
    }
}
