// Stand-in for the device SDK's timer callback (com.tuya.smart.sdk.api.IGetTimerWithTaskCallback).
package com.tuya.smart.sdk.api;

public interface IGetTimerWithTaskCallback {
    void onSuccess(com.tuya.smart.sdk.bean.TimerTask timerTask);

    void onError(String errorCode, String error);
}
