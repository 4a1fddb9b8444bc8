// Stand-in for the stencil's generic cloud request (com.tuyasmart.stencil.business.StencilHomeBusiness):
// a web panel's own API call, sent to the cloud with the panel's device.
package com.tuyasmart.stencil.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class StencilHomeBusiness extends Business {

    /** Binds a phone number to the signed-in account with the code sent to it. */
    public void bindCellphone(String countryCode, String phone, String code, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.user.mobile.binding", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("mobile", phone);
        params.putPostData("code", code);
        asyncRequestBoolean(params, listener);
    }

    public void apiRequest4Json(String gwId, String devId, String api, String version, String postData,
                                Business.ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(api, TextUtils.isEmpty(version) ? "1.0" : version);
        params.setSessionRequire(true);
        params.setGid(gwId);
        if (!TextUtils.isEmpty(postData)) {
            JSONObject data = JSON.parseObject(postData);
            for (String key : data.keySet()) {
                params.putPostData(key, data.get(key));
            }
        }
        if (!params.getPostData().containsKey("devId")) {
            params.putPostData("devId", devId);
        }
        asyncRequest(params, JSONObject.class, listener);
    }
}
