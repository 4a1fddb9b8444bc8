package com.tuya.smart.lighting.sdk.area.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;

/**
 * Area structure request that LightingAreaBusiness does not hold: a new area at the level above an
 * existing one, which then holds it.
 */
public class LightingAreaStructureBusiness extends Business {

    public void createParentArea(long projectId, long areaId, String name, int roomLevel, ResultListener<SimpleAreaBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.area.parent.add", "1.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("roomLevel", roomLevel);
        asyncRequest(apiParams, SimpleAreaBean.class, listener);
    }
}
