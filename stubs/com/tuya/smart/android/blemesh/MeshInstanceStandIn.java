// Stand-in for the mesh SDK's vendor-mesh helper (TuyaHomeSdk.getMeshInstance()): it picks the vendor id a mesh
// command goes out with and wraps a mesh command with its dps. There is no radio here.
package com.tuya.smart.android.blemesh;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;

import java.util.Set;

public class MeshInstanceStandIn {
    /** A device category lists its vendor ids ("a,b"); with dps to send, the main (first) one is used. */
    public String parseVenderIdFromDp(Set dps, String category) {
        if (TextUtils.isEmpty(category) || dps == null || dps.isEmpty()) {
            return "";
        }
        return category.split(",")[0];
    }

    public DpsParseBean getTuyaMeshParseBean(String cmd, String dpsStr) {
        return new DpsParseBean(cmd, dpsStr);
    }

    /** The firmware the cloud offers a mesh node ("s.m.upgrade.info"): its device part, then its module part. */
    public void requestUpgradeInfo(String devId, final com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback callback) {
        com.tuya.smart.android.base.ApiParams params = new com.tuya.smart.android.base.ApiParams("s.m.upgrade.info", "2.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        new com.tuya.smart.android.network.Business().asyncRequest(params, com.alibaba.fastjson.JSONObject.class,
                new com.tuya.smart.android.network.Business.ResultListener<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onFailure(com.tuya.smart.android.network.http.BusinessResponse response, com.alibaba.fastjson.JSONObject result, String apiName) {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(com.tuya.smart.android.network.http.BusinessResponse response, com.alibaba.fastjson.JSONObject result, String apiName) {
                        java.util.ArrayList<com.tuya.smart.android.blemesh.bean.BLEUpgradeBean> parts = new java.util.ArrayList<>();
                        for (String part : new String[]{"dev", "gw"}) {
                            if (result != null && result.getJSONObject(part) != null) {
                                parts.add(result.getJSONObject(part).toJavaObject(com.tuya.smart.android.blemesh.bean.BLEUpgradeBean.class));
                            }
                        }
                        callback.onSuccess(parts);
                    }
                });
    }
}
