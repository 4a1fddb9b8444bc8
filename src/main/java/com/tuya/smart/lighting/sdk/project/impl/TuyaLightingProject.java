package com.tuya.smart.lighting.sdk.project.impl;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.api.ILightingProject;
import com.tuya.smart.lighting.sdk.bean.AreaConfig;
import com.tuya.smart.lighting.sdk.bean.ProjectBean;
import com.tuya.smart.lighting.sdk.bean.ValidationConfig;
import com.tuya.smart.lighting.sdk.project.business.LightingProjectBusiness;
import com.tuya.smart.lighting.sdk.project.cache.ProjectConfigCacheManager;
import com.tuya.smart.lighting.sdk.project.module.ProjectConfigModel;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.List;

/**
 * One project by id. Validation rules come from the config cache once the project's config was
 * loaded, else the config is loaded first.
 */
public class TuyaLightingProject implements ILightingProject {
    private final long mProjectId;
    private final LightingProjectBusiness mBusiness = new LightingProjectBusiness();

    public TuyaLightingProject(long projectId) {
        mProjectId = projectId;
    }

    @Override
    public void getProjectInfo(ITuyaHomeResultCallback callback) {
        getProjectDetail(callback);
    }

    @Override
    public void getProjectDetail(final ITuyaHomeResultCallback callback) {
        mBusiness.getProjectDetail(mProjectId, new Business.ResultListener<ProjectBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ProjectBean result, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ProjectBean result, String apiName) {
                // A cached home keeps what the detail does not carry (control mode, gateways,
                // favourites); the project's own fields are refreshed.
                HomeBean cached = TuyaHomeRelationCacheManager.getInstance().getHomeBean(mProjectId);
                if (cached != null && result != null) {
                    cached.setName(result.getName());
                    cached.setLeaderName(result.getLeaderName());
                    cached.setLeaderMobile(result.getLeaderMobile());
                    cached.setDetail(result.getDetail());
                    cached.setRooms(result.getRooms());
                    cached.setAdmin(result.isAdmin());
                    cached.setRole(result.getRole());
                } else {
                    TuyaHomeRelationCacheManager.getInstance().putHomeBean(result);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void updateProjectInfo(final String name, final String leaderName, final String leaderMobile, final String detail, final IResultCallback callback) {
        mBusiness.updateProject(mProjectId, name, leaderName, leaderMobile, detail, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                HomeBean cached = TuyaHomeRelationCacheManager.getInstance().getHomeBean(mProjectId);
                if (cached != null) {
                    cached.setName(name);
                    cached.setLeaderName(leaderName);
                    cached.setLeaderMobile(leaderMobile);
                    cached.setDetail(detail);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void getValidationConfig(final ITuyaResultCallback<HashMap<String, ValidationConfig>> callback) {
        HashMap<String, ValidationConfig> cached = ProjectConfigCacheManager.getInstance().getValidationConfig(mProjectId);
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }
        new ProjectConfigModel(mProjectId).getProjectConfig(new ITuyaResultCallback<List<AreaConfig>>() {
            @Override
            public void onSuccess(List<AreaConfig> result) {
                callback.onSuccess(ProjectConfigCacheManager.getInstance().getValidationConfig(mProjectId));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getAreaConfig(ITuyaResultCallback<List<AreaConfig>> callback) {
        new ProjectConfigModel(mProjectId).getProjectConfig(callback);
    }

    @Override
    public List<com.tuya.smart.home.sdk.bean.SimpleAreaBean> getProjectTotalAreaCache() {
        return com.tuya.sdk.home.cache.TuyaLightingAreaCacheDisposeManager.getInstance().getProjectAllAreas(mProjectId);
    }
}
