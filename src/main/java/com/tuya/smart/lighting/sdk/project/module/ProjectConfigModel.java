/*
 * Fetches one project's configuration through LightingProjectBusiness and stores its area settings
 * and validation conditions in the shared ProjectConfigCacheManager, keyed by the project id. It
 * then hands the area list to the caller's callback. The project id is fixed at construction, so
 * each instance serves a single project.
 */
package com.tuya.smart.lighting.sdk.project.module;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.AreaConfig;
import com.tuya.smart.lighting.sdk.bean.ProjectConfigRespBean;
import com.tuya.smart.lighting.sdk.project.business.LightingProjectBusiness;
import com.tuya.smart.lighting.sdk.project.cache.ProjectConfigCacheManager;

import java.util.List;

public class ProjectConfigModel {
    private LightingProjectBusiness mProjectBusiness;
    private long mProjectId;


    public ProjectConfigModel(long projectId) {
        mProjectBusiness = new LightingProjectBusiness();
        mProjectId = projectId;
    }

    /**
     * Runs asynchronously. The callback may be null; the fetch still runs and the result only
     * reaches the cache. On failure the server's error code and message are passed through
     * unchanged.
     */
    public void getProjectConfig(final ITuyaResultCallback<List<AreaConfig>> callback) {
        mProjectBusiness.getProjectConfig(mProjectId, new Business.ResultListener<ProjectConfigRespBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ProjectConfigRespBean projectConfigRespBean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ProjectConfigRespBean projectConfigRespBean, String s) {
                // A missing body or area list is reported as an error with an empty code. Nothing
                // is cached, so any earlier cached entry for this project stays as it was.
                if (projectConfigRespBean == null || projectConfigRespBean.getSpaceAttributes() == null) {
                    if (callback != null) {
                        callback.onError("", "internal error, projectConfigRespBean cannot be null");
                    }
                    return;
                }
                // Both cache writes come before the callback, so a caller reading the cache inside
                // onSuccess sees the new values. The validation conditions go to the cache without
                // a null check.
                ProjectConfigCacheManager.getInstance().
                        putAreaConfig(mProjectId, projectConfigRespBean.getSpaceAttributes());
                ProjectConfigCacheManager.getInstance().
                        putValidationConfig(mProjectId, projectConfigRespBean.getValidationConditions());
                if (callback != null) {
                    callback.onSuccess(projectConfigRespBean.getSpaceAttributes());
                }
            }
        });
    }


}
