// Stand-in for the device SDK's firmware upgrade (ITuyaOta). The cloud and the device are not rebuilt:
// the check asks the cloud ("tuya.m.device.upgrade.info"), the upgrade is confirmed to it
// ("tuya.m.device.upgrade.confirm"), and the device's progress comes back as the cloud reports it
// ("tuya.m.device.upgrade.status"), polled once a second until it ends.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.ArrayList;

/**
 * Runs a device's firmware upgrade through cloud requests. getOtaInfo hands the device's upgrade
 * info list to the callback, and startOta confirms the upgrade and, on success, starts polling the
 * status. Each status answer reaches the listener as success, failure or progress; only progress
 * schedules another poll, one second later on the main thread. onDestroy sets the flag that both
 * poll checks test, drops the listener and clears the pending posts.
 */
public class OtaStandIn implements ITuyaOta {
    private static final long POLL_MS = 1000;
    private final String devId;
    private final Business business = new Business();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IOtaListener listener;
    private boolean destroyed;

    public OtaStandIn(String devId) {
        this.devId = devId;
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    @Override
    public void getOtaInfo(final IGetOtaInfoCallback callback) {
        ApiParams params = new ApiParams("tuya.m.device.upgrade.info", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        business.asyncArrayList(params, UpgradeInfoBean.class, new Business.ResultListener<ArrayList<UpgradeInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<UpgradeInfoBean> result, String apiName) {
                callback.onFailure(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<UpgradeInfoBean> result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void startOta() {
        ApiParams params = new ApiParams("tuya.m.device.upgrade.confirm", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        business.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onFailure(0, response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                poll();
            }
        });
    }

    private void poll() {
        if (destroyed) {
            return;
        }
        ApiParams params = new ApiParams("tuya.m.device.upgrade.status", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                if (listener != null) {
                    listener.onFailure(0, response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject status, String apiName) {
                if (listener == null || destroyed) {
                    return;
                }
                int type = status.getIntValue("type");
                String state = status.getString("status");
                if ("success".equals(state)) {
                    listener.onSuccess(type);
                } else if ("failure".equals(state)) {
                    listener.onFailure(type, status.getString("code"), status.getString("error"));
                } else {
                    listener.onProgress(type, status.getIntValue("progress"));
                    main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            poll();
                        }
                    }, POLL_MS);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        listener = null;
        business.onDestroy();
        main.removeCallbacksAndMessages(null);
    }
}
