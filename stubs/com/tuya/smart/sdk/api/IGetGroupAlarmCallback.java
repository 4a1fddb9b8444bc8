// Stand-in for the device SDK's timer callback (com.tuya.smart.sdk.api.IGetGroupAlarmCallback).
package com.tuya.smart.sdk.api;

public interface IGetGroupAlarmCallback {
    void onSuccess(java.util.ArrayList<com.tuya.smart.android.device.bean.AlarmTimerBean> list);

    void onError(String errorCode, String error);
}
