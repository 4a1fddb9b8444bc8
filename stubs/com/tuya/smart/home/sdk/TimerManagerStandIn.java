// Stand-in for the home SDK's timer manager: timers under a task name for a device or group, kept
// by the cloud ("tuya.m.timer.*"), which runs them; the device is not rebuilt.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.Map;

public class TimerManagerStandIn {
    private final Business business = new Business();

    private static ApiParams params(String api, String taskName, String devId) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("task", taskName);
        params.putPostData("devId", devId);
        return params;
    }

    private void status(ApiParams params, final IResultStatusCallback callback) {
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.onSuccess();
            }
        });
    }

    public void getTimerWithTask(String taskName, String devId, final IGetTimerWithTaskCallback callback) {
        business.asyncRequest(params("tuya.m.timer.task.get", taskName, devId), TimerTask.class, new Business.ResultListener<TimerTask>() {
            @Override
            public void onFailure(BusinessResponse response, TimerTask result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, TimerTask result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    public void addTimerWithTask(String taskName, String devId, String loops, Map dps, String time, IResultStatusCallback callback) {
        ApiParams params = params("tuya.m.timer.add", taskName, devId);
        params.putPostData("loops", loops);
        params.putPostData("dps", JSON.toJSONString(dps));
        params.putPostData("time", time);
        status(params, callback);
    }

    /** instruct: a JSON array of {"dps":{...},"time":"HH:mm"}. */
    public void updateTimerWithTask(String taskName, String loops, String devId, String timerId, String instruct, IResultStatusCallback callback) {
        ApiParams params = params("tuya.m.timer.update", taskName, devId);
        params.putPostData("loops", loops);
        params.putPostData("timerId", timerId);
        params.putPostData("instruct", instruct);
        status(params, callback);
    }

    public void updateTimerStatusWithTask(String taskName, String devId, String timerId, boolean isOpen, IResultStatusCallback callback) {
        ApiParams params = params("tuya.m.timer.status.update", taskName, devId);
        params.putPostData("timerId", timerId);
        params.putPostData("status", isOpen ? 1 : 0);
        status(params, callback);
    }

    public void removeTimerWithTask(String taskName, String devId, String timerId, IResultStatusCallback callback) {
        ApiParams params = params("tuya.m.timer.remove", taskName, devId);
        params.putPostData("timerId", timerId);
        status(params, callback);
    }
}
