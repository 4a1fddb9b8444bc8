/*
 * Fetches a project's alarm counts and pages of alarms through the Business request base class.
 * Both requests build ApiParams that require a session and send the project id as gid. They then
 * pass the expected bean class to asyncRequest, and the shared listener helper turns the outcome
 * into callback calls.
 */
package com.tuya.smart.lighting.sdk.alarm;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.api.ILightingSysAlarm;
import com.tuya.smart.lighting.sdk.bean.SysAlarmCountsBean;
import com.tuya.smart.lighting.sdk.bean.SysAlarmListBean;

/**
 * A project's system alarms from the cloud.
 */
public class TuyaLightingSysAlarm extends Business implements ILightingSysAlarm {

    private static final TuyaLightingSysAlarm INSTANCE = new TuyaLightingSysAlarm();

    public static TuyaLightingSysAlarm getInstance() {
        return INSTANCE;
    }

    private TuyaLightingSysAlarm() {
    }

    @Override
    public void getUnhandledAlarmCounts(long projectId, ITuyaResultCallback<SysAlarmCountsBean> callback) {
        // The project goes in as gid, not in the post data.
        ApiParams params = new ApiParams("tuya.m.cl.alarm.unhandled.count", "1.0");
        params.setSessionRequire(true);
        params.setGid(projectId);
        asyncRequest(params, SysAlarmCountsBean.class, listener(callback));
    }

    @Override
    public void getAlarmList(long projectId, int pageNo, int pageSize, ITuyaResultCallback<SysAlarmListBean> callback) {
        ApiParams params = new ApiParams("tuya.m.cl.alarm.list", "1.0");
        params.setSessionRequire(true);
        params.setGid(projectId);
        // Paging is left to the caller: for example, pageNo 2 and pageSize 20 are posted
        // unchanged, with no bounds check here.
        params.putPostData("pageNo", pageNo);
        params.putPostData("pageSize", pageSize);
        asyncRequest(params, SysAlarmListBean.class, listener(callback));
    }

    /**
     * Static and stateless, so one helper serves both requests; with a null callback, both
     * outcomes are dropped silently.
     */
    private static <T> ResultListener<T> listener(final ITuyaResultCallback<T> callback) {
        return new ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                if (callback != null) {
                    // The parsed result is ignored on failure; only the response's error code and
                    // message reach the caller.
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        };
    }
}
