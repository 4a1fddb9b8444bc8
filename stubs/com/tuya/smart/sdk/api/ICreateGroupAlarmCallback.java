// Stand-in for the device SDK's timer callback (com.tuya.smart.sdk.api.ICreateGroupAlarmCallback).
package com.tuya.smart.sdk.api;

public interface ICreateGroupAlarmCallback {
    void onSuccess(int timerId);

    void onError(String errorCode, String error);
}
