/*
 * Runs AP-mode network setup for one device. startConfig builds an SDK activator from the
 * inherited SSID, password, token and activity, registers a listener and starts it. The listener's
 * callbacks forward results to the shared BindDeviceManager and to the base presenter's success,
 * failure and step hooks. The mStop flag is shared by all callbacks: stopConfig sets it and stops
 * the activator, and once it is set every later callback returns at once. onDestroy releases the
 * activator.
 */
package com.tuya.smart.deviceconfig.ap.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class APBindDevicePresenter extends BindDevicePresenter {
    /**
     * Stays null until startConfig runs, which is why stopConfig and onDestroy check it before
     * use.
     */
    protected ITuyaActivator mTuyaActivator;

    public APBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView) {
        super(activity, fragment, iBindDeviceView);
    }

    @Override
    public void startConfig() {
        super.startConfig();

        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newActivator(
                new ActivatorBuilder()
                        .setSsid(mSsid)
                        .setContext(mActivity)
                        .setPassword(mPassword)
                        .setActivatorModel(ActivatorModelEnum.TY_AP)
                        .setTimeOut(120)
                        .setToken(mToken)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // Drops callbacks that arrive after stopConfig, so a late error
                                // cannot undo an earlier success or failure.
                                if (mStop) {
                                    return;
                                }
                                // Records the error in the singleton before notifying the base
                                // presenter; ApBindDeviceSuccessPresenter later reads it back
                                // through getErrorList.
                                BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                                onConfigFailure(errorCode, errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                if (mStop) {
                                    return;
                                }
                                // Adds the activated device to the singleton, which feeds the
                                // device list on the success screen.
                                BindDeviceManager.getInstance().configDevSuccess(devResp);
                                onConfigSuccess(devResp.getDevId());
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                if (mStop) {
                                    return;
                                }
                                // Only two step names are handled and any other step is ignored.
                                // For "device_find" the data is cast to a String, and for
                                // "device_bind_success" it is cast to a DeviceBean.
                                switch (step) {
                                    case "device_find":
                                        onFindDevSuccess((String) data);
                                        break;
                                    case "device_bind_success":
                                        DeviceBean bindResp = (DeviceBean) data;
                                        onBindSuccess(bindResp.getDevId());
                                        break;
                                }
                            }
                        })
        );
        // The activator is started only after it is assigned to the field, so stopConfig can reach
        // it from any callback.
        mTuyaActivator.start();
    }

    @Override
    protected void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        // Stops the activator and sets mStop, so any further callbacks are ignored.
        stopConfig();
    }

    @Override
    protected void onConfigFailure(String errorCode, String errorMsg) {
        super.onConfigFailure(errorCode, errorMsg);
        // Every error code except "1007" sends page-change event 4. Both cases then stop the
        // configuration.
        if (!"1007".equals(errorCode)) {
            TuyaConfigEventSender.sendDevConfigChangePage(4);
        }
        stopConfig();
    }

    @Override
    public void stopConfig() {
        // The flag is set even when no activator exists yet, which still silences any callbacks.
        mStop = true;
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if startConfig never ran. Otherwise the SDK activator is released after the base
        // cleanup.
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
    }

    @Override
    protected void jumpToFirstPage() {
        // Returns to the first page through an event with code 6 rather than by changing fragments
        // here.
        TuyaConfigEventSender.sendDevConfigChangePage(6);
    }
}
