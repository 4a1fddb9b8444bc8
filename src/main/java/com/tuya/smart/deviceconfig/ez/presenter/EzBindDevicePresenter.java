/*
 * Runs EZ activation for the bind page. startConfig builds a Tuya SDK multi-activator from the
 * inherited SSID, password and token, with a timeout of 120, and starts it. The listener passes
 * errors, successes and the bind and find steps to the base presenter's handlers. It also records
 * each result in EzBindDeviceManager. The mStop flag is cleared on start and set by stopConfig,
 * and every callback returns early while it is set.
 */
package com.tuya.smart.deviceconfig.ez.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class EzBindDevicePresenter extends BindDevicePresenter {
    private static final String TAG = "EzBindDevicePresenter";

    protected ITuyaActivator mTuyaActivator;

    public EzBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity, fragment, view);
        isContinueUpdating = true;
    }

    @Override
    public void startConfig() {
        super.startConfig();
        // Reset before the new activator is built, so an earlier stop does not drop this run's
        // callbacks.
        mStop = false;
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder()
                .setSsid(mSsid)
                .setContext(mActivity)
                .setPassword(mPassword)
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(120L)
                .setToken(mToken)
                .setListener(new ITuyaSmartActivatorListener() {

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (mStop) {
                            return;
                        }
                        // Records the error in the shared manager before handling it, so the
                        // success page's error list includes it.
                        EzBindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                        onConfigFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (mStop) {
                            return;
                        }
                        EzBindDeviceManager.getInstance().configDevSuccess(devResp);
                        onConfigSuccess(devResp.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        if (mStop) {
                            return;
                        }
                        // device_bind_success carries a DeviceBean and device_find a String; any
                        // other step name is ignored.
                        switch (step) {
                            case "device_bind_success":
                                onBindSuccess(((DeviceBean) data).getDevId());
                                break;
                            case "device_find":
                                onFindDevSuccess((String) data);
                                break;
                        }
                    }

                })
        );

        mTuyaActivator.start();
    }

    @Override
    protected void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
    }

    @Override
    protected void onConfigFailure(String errorCode, String errorMsg) {
        super.onConfigFailure(errorCode, errorMsg);
        // Error code 1007 leaves the activator running and the page unchanged. Any other code
        // stops the activator and sends page change 2.
        if (!"1007".equals(errorCode)) {
            stopConfig();
            TuyaConfigEventSender.sendDevConfigChangePage(2);
        }
    }

    @Override
    public void stopConfig() {
        L.logInLocal(TAG, "stopConfig ");
        // Set before stopping, so callbacks that arrive during or after the stop are ignored.
        mStop = true;
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activator is null if startConfig never ran.
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
    }


    @Override
    protected void jumpToFirstPage() {
        TuyaConfigEventSender.sendDevConfigChangePage(5);
    }
}
