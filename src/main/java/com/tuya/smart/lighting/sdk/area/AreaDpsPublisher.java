package com.tuya.smart.lighting.sdk.area;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.api.IAreaControlManager;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Sends an area's dps to its lights and takes the state they report back into the cached area,
 * so the area reads back what was sent. The control managers differ in the way they send.
 */
abstract class AreaDpsPublisher extends Business implements IAreaControlManager {

    static final String API_AREA_DPS_PUBLISH = "tuya.m.cl.area.dps.publish";

    protected final long projectId;
    protected final long areaId;

    AreaDpsPublisher(long projectId, long areaId) {
        this.projectId = projectId;
        this.areaId = areaId;
    }

    /**
     * The way this manager reaches the lights: "cloud", "local" or "smart".
     */
    protected abstract String channel();

    @Override
    public void publish(String dps, final IResultCallback callback) {
        ApiParams params = new ApiParams(API_AREA_DPS_PUBLISH, "1.0");
        params.setGid(projectId);
        params.putPostData("projectId", projectId);
        params.putPostData("areaId", areaId);
        params.putPostData("dps", dps);
        params.putPostData("channel", channel());
        asyncRequest(params, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String reported, String apiName) {
                AreaBean areaBean = TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId).getCurrentAreaBeanCache();
                if (areaBean != null && reported != null) {
                    areaBean.setDps(reported);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
