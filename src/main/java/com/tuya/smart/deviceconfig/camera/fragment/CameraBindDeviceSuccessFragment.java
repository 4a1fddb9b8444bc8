/*
 * Success screen shown after camera binding. The base fragment asks getPresenter for its
 * presenter, and this override returns the camera one, which reads results from the shared
 * BindDeviceManager singleton.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.camera.presenter.CameraBindDeviceSuccessPresenter;

public class CameraBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new CameraBindDeviceSuccessPresenter(context, view);
    }
}
