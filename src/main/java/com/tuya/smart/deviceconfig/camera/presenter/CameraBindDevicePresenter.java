/*
 * Runs camera pairing for the bind screen. startConfig lets the base class prepare, then builds an
 * SDK camera activator from the inherited SSID, password and token and starts it. Activator
 * callbacks record the outcome in BindDeviceManager and forward it to onConfigSuccess or
 * onConfigFailure, and both of these stop the activator. mStop is shared state: once stopConfig
 * sets it, every later callback returns early. onDestroy releases the activator.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CameraBindDevicePresenter extends BindDevicePresenter {
    /**
     * Null until startConfig runs, which is why stopConfig and onDestroy check for null before
     * using it.
     */
    protected ITuyaCameraDevActivator mTuyaActivator;

    public CameraBindDevicePresenter(Activity context, Fragment fragment, IBindDeviceView view) {
        super(context, fragment, view);
    }

    @Override
    public void startConfig() {
        // The base call runs first; mActivity, mSsid, mPassword and mToken are read after it
        // returns.
        super.startConfig();

        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder()
                .setContext(mActivity)
                .setSsid(mSsid)
                .setPassword(mPassword)
                .setToken(mToken)
                .setTimeOut(120L)
                .setListener(new ITuyaSmartCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrcodeUrl) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Once stopConfig has run, a late error is dropped, so the manager and the
                        // failure path are not triggered after an earlier result.
                        if (mStop) {
                            return;
                        }
                        BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                        onConfigFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        // Same guard as onError: a success that arrives after stopping is neither
                        // recorded nor forwarded.
                        if (mStop) {
                            return;
                        }
                        BindDeviceManager.getInstance().configDevSuccess(devResp);
                        onConfigSuccess(devResp.getDevId());
                    }
                }));
        mTuyaActivator.start();
    }

    @Override
    protected void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        stopConfig();
    }

    @Override
    protected void onConfigFailure(String code, String msg) {
        super.onConfigFailure(code, msg);
        // For any code other than 1007, including null, page change 14 is posted. For 1007 no page
        // change is sent, but the activator is still stopped below.
        if (!"1007".equals(code)) {
            TuyaConfigEventSender.sendDevConfigChangePage(14);
        }
        stopConfig();
    }

    @Override
    public void stopConfig() {
        // The flag is set before stop() is called, so callbacks fired during or after stopping are
        // ignored.
        mStop = true;
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
    }

    @Override
    protected void jumpToFirstPage() {
        // Returns to the first page by posting page code 5 in place of the base behaviour.
        TuyaConfigEventSender.sendDevConfigChangePage(5);
    }
}
