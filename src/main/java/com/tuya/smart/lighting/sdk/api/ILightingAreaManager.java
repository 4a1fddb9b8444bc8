package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.AreaBean;

import java.util.List;

/**
 * Areas of a project as a whole: create, list, put devices in no area, the unassigned area.
 */
public interface ILightingAreaManager {
    void createArea(long projectId, long currentAreaId, String name, int roomLevel, ITuyaResultCallback<SimpleAreaBean> callback);

    void getAreaList(long projectId, ITuyaResultCallback<List<SimpleAreaBean>> callback);

    void putDevicesInNoneArea(long projectId, List devices, Business.ResultListener listener);

    AreaBean getUnSubAreaBean();
}
