/*
 * Runs Wi-Fi device pairing through the Tuya home SDK in AP or EZ mode and turns the SDK listener
 * callbacks into handler results for the presenter. Each start method builds an activator from the
 * SSID, password, token and timeout, stores it in mTuyaActivator and starts it. stopConfig and
 * onDestroy then act on whichever activator was built last. Successes and errors are recorded in
 * the shared BindDeviceManager before they are posted.
 */
package com.tuya.smart.deviceconfig.wifi.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class DeviceWifiBindModel extends DeviceBaseBindModel {

    /**
     * Each start call overwrites this field, so stopConfig and onDestroy reach only the activator
     * built most recently.
     */
    protected ITuyaActivator mTuyaActivator;

    public DeviceWifiBindModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    public void startAPConfig(String ssid, String password, String token, long timeOut) {

        // AP mode builds with newActivator, while EZ mode below uses newMultiActivator; the
        // listeners are otherwise identical.
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder()
                .setSsid(ssid)
                .setContext(mContext)
                .setPassword(password)
                .setActivatorModel(ActivatorModelEnum.TY_AP)
                .setTimeOut(timeOut)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The error is recorded in the shared manager first, then posted under the
                        // failure code with its code and message.
                        BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                        resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, errorCode, errorMsg);

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        BindDeviceManager.getInstance().configDevSuccess(devResp);
                        // Only the device id is posted; the presenter looks the full DeviceBean up
                        // again from the SDK cache by that id.
                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, devResp.getDevId());

                    }

                    @Override
                    public void onStep(String step, Object data) {
                        // Step names other than these two are ignored. For device_find the raw
                        // data object is posted unchanged and later cast to String by the
                        // presenter, while device_bind_success carries a DeviceBean whose id is
                        // posted.
                        switch (step) {
                            case "device_find": {
                                resultSuccess(DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS, data);
                                break;
                            }
                            case "device_bind_success": {
                                resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS, ((DeviceBean) data).getDevId());
                                break;
                            }
                        }
                    }
                }));
        mTuyaActivator.start();
    }

    public void startEZConfig(String ssid, String password, String token, long timeOut) {
        // Same flow as startAPConfig, but the activator is built in TY_EZ mode.
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder()
                .setSsid(ssid)
                .setContext(mContext)
                .setPassword(password)
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(timeOut)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                        resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, errorCode, errorMsg);

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        BindDeviceManager.getInstance().configDevSuccess(devResp);
                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, devResp.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        switch (step) {
                            case "device_find": {
                                resultSuccess(DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS, data);
                                break;
                            }
                            case "device_bind_success": {
                                resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS, ((DeviceBean) data).getDevId());
                                break;
                            }
                        }
                    }
                }));

        mTuyaActivator.start();
    }

    /**
     * Does nothing if neither start method has run yet.
     */
    public void stopConfig() {
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
    }

    @Override
    public void onDestroy() {
        // The shared manager is cleared even when no activator was ever created.
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
        BindDeviceManager.getInstance().onDestroy();
    }
}
