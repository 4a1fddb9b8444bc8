// Stand-in for the home SDK's push instance: registers a push token with the cloud (PushCloud keeps it for the
// signed-in user) and hands alarms the cloud pushes to the registered listener.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

public class PushStandIn {
    private final Business business = new Business();
    private ITuyaGetBeanCallback<PushAlarmBean> alarmListener;

    public void registerDevice(String token, String pushProvider, final IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.push.token.register", "1.0");
        params.putPostData("deviceToken", token);
        params.putPostData("provider", pushProvider);
        business.asyncRequest(params, new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse response, Object result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Object result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public synchronized void registerPushAlarmListener(ITuyaGetBeanCallback<PushAlarmBean> listener) {
        alarmListener = listener;
    }

    public synchronized void unRegisterPushAlarmListener(ITuyaGetBeanCallback<PushAlarmBean> listener) {
        if (alarmListener == listener) {
            alarmListener = null;
        }
    }

    /** An alarm arriving from the cloud; dropped when nobody listens. */
    public void onPushAlarm(PushAlarmBean alarm) {
        ITuyaGetBeanCallback<PushAlarmBean> listener;
        synchronized (this) {
            listener = alarmListener;
        }
        if (listener != null) {
            listener.onResult(alarm);
        }
    }
}
