package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.AreaConfig;
import com.tuya.smart.lighting.sdk.bean.ValidationConfig;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.List;

/**
 * One lighting project: its info, its area levels and its input rules.
 */
public interface ILightingProject {

    void getProjectInfo(ITuyaHomeResultCallback callback);

    /** Like getProjectInfo, and the project is kept as the SDK's home bean. */
    void getProjectDetail(ITuyaHomeResultCallback callback);

    void updateProjectInfo(String name, String leaderName, String leaderMobile, String detail, IResultCallback callback);

    void getValidationConfig(ITuyaResultCallback<HashMap<String, ValidationConfig>> callback);

    void getAreaConfig(ITuyaResultCallback<List<AreaConfig>> callback);

    /** Every area of the project as last loaded, or null when none is cached. */
    List<com.tuya.smart.home.sdk.bean.SimpleAreaBean> getProjectTotalAreaCache();

    /** The project's top-level areas as getProjectDetail loaded them, or null before. */
    List<com.tuya.smart.lighting.sdk.bean.AreaBean> getAreaBeanList();

    /** The project's whole area tree with its device count as getProjectDetail loaded it, or null before. */
    com.tuya.smart.lighting.sdk.area.bean.AreaListInProjectResponse getAreaListInProjectResponse();
}
