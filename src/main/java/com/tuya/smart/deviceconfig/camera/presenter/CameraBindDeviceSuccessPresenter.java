/*
 * Camera success-screen presenter. It fills the success list from the devices and errors that
 * BindDeviceManager collected during pairing. On destroy it also tears down that shared manager,
 * so the lists must be read before this presenter is destroyed.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

public class CameraBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {

    public CameraBindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context, view);
    }

    @Override
    public void updateDevList() {
        updateList(BindDeviceManager.getInstance().getDevList(), BindDeviceManager.getInstance().getErrorList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base cleanup and destroys the singleton that holds the pairing results.
        BindDeviceManager.getInstance().onDestroy();
    }
}
