/*
 * Serves one project id. Reading the detail refreshes the cached home, the project's mesh list and
 * three area caches before the caller hears success; updates and config reads go through the
 * project business and the config model. Area loading is a fixed chain: area tree, then top-level
 * areas, then favourites. Each step starts the next from both its success and its failure, so the
 * caller's callback fires once, after the third reply. The area list getters read only caches and
 * make no request.
 */
package com.tuya.smart.lighting.sdk.project.impl;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.sdk.home.cache.TuyaLightingAreaCacheDisposeManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.api.ILightingProject;
import com.tuya.smart.lighting.sdk.area.bean.AreaListInProjectResponse;
import com.tuya.smart.lighting.sdk.area.business.LightingAreaBusiness;
import com.tuya.smart.lighting.sdk.area.impl.TuyaLightingArea;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.bean.AreaConfig;
import com.tuya.smart.lighting.sdk.bean.ProjectBean;
import com.tuya.smart.lighting.sdk.bean.ValidationConfig;
import com.tuya.smart.lighting.sdk.presenter.TuyaLightingDataManager;
import com.tuya.smart.lighting.sdk.project.business.LightingProjectBusiness;
import com.tuya.smart.lighting.sdk.project.cache.ProjectConfigCacheManager;
import com.tuya.smart.lighting.sdk.project.module.ProjectConfigModel;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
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
        // An alias of getProjectDetail, with the same cache side effects.
        getProjectDetail(callback);
    }

    @Override
    public void getProjectDetail(final ITuyaHomeResultCallback callback) {
        // The callback may be null everywhere in this method; each use is checked.
        mBusiness.getProjectDetail(mProjectId, new Business.ResultListener<ProjectBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ProjectBean result, String apiName) {
                if (callback != null) {
                    // A failure leaves every cache as it was and starts no area loading.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final ProjectBean result, String apiName) {
                // A cached home keeps what the detail does not carry (control mode, gateways,
                // favourites); the project's own fields are refreshed.
                HomeBean cached = TuyaHomeRelationCacheManager.getInstance().getHomeBean(mProjectId);
                // A merge needs both a cached home and a result; otherwise the result, which may
                // be null, is stored as is through putHomeBean.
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
                // The project's sig-mesh devices and products go into the mesh cache that area
                // multicasts read.
                TuyaLightingDataManager.getInstance().reFreshProjectMeshList(mProjectId);
                // Success waits until all three area loads have answered, and their failures never
                // become an error here.
                loadAreas(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * The project's area tree, its top-level areas and its favourite areas into the caches the
     * home page reads; done runs once all three answered, whether they succeeded or not.
     */
    private void loadAreas(final Runnable done) {
        // Each step starts the next from its own callback, so the three requests run one after
        // another, never at once.
        new LightingAreaBusiness().getAreaList(mProjectId, new Business.ResultListener<AreaListInProjectResponse>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, AreaListInProjectResponse result, String apiName) {
                // A failed area tree load is swallowed and the chain goes on.
                loadTopAreas(done);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AreaListInProjectResponse result, String apiName) {
                // A reply without a list leaves the area cache already held in place rather than
                // clearing it.
                if (result != null && result.getList() != null) {
                    TuyaLightingAreaCacheDisposeManager.getInstance().setProjectAreasCache(mProjectId, result);
                }
                loadTopAreas(done);
            }
        });
    }

    private void loadTopAreas(final Runnable done) {
        // Area id 0 is the id getAreaBeanList reads sub areas of, so this asks for the top level.
        // The returned list is dropped, and either outcome moves on.
        new TuyaLightingArea(mProjectId, 0).querySubAreaBeanList(false, new ITuyaResultCallback<List<AreaBean>>() {
            @Override
            public void onSuccess(List<AreaBean> result) {
                loadFavouriteAreas(done);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                loadFavouriteAreas(done);
            }
        });
    }

    private void loadFavouriteAreas(final Runnable done) {
        mBusiness.getCollectionAreaList(mProjectId, new Business.ResultListener<ArrayList<AreaBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<AreaBean> result, String apiName) {
                // A failure still runs done, so the caller gets success even when no favourites
                // were stored.
                done.run();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AreaBean> result, String apiName) {
                HomeBean cached = TuyaHomeRelationCacheManager.getInstance().getHomeBean(mProjectId);
                // Favourites are kept only on a cached home; without one the reply is dropped.
                if (cached != null) {
                    cached.setCollectionList(result);
                }
                done.run();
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
                // The cache is patched from the sent arguments, not from the Boolean reply, and
                // rooms, admin and role are left untouched.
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
        // A cached rule set is returned at once on the caller's thread. An empty map counts as
        // cached, because putValidationConfig stores a null set as empty.
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }
        new ProjectConfigModel(mProjectId).getProjectConfig(new ITuyaResultCallback<List<AreaConfig>>() {
            @Override
            public void onSuccess(List<AreaConfig> result) {
                // The area list handed to onSuccess is not used. The rule set is read back from
                // the config cache after the load and is null if none was stored for this project.
                callback.onSuccess(ProjectConfigCacheManager.getInstance().getValidationConfig(mProjectId));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Errors of the config load are passed through unchanged.
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getAreaConfig(ITuyaResultCallback<List<AreaConfig>> callback) {
        // Goes straight to the config model without reading ProjectConfigCacheManager first,
        // unlike getValidationConfig.
        new ProjectConfigModel(mProjectId).getProjectConfig(callback);
    }

    @Override
    public List<com.tuya.smart.lighting.sdk.bean.AreaBean> getAreaBeanList() {
        // Keyed only by area id 0, not by mProjectId, unlike the two getters below.
        return com.tuya.sdk.home.cache.TuyaLightingAreaCacheDisposeManager.getInstance().getSubAreaBeans(0L);
    }

    @Override
    public com.tuya.smart.lighting.sdk.area.bean.AreaListInProjectResponse getAreaListInProjectResponse() {
        // Returns what loadAreas last stored for this project; no request is made.
        return com.tuya.sdk.home.cache.TuyaLightingAreaCacheDisposeManager.getInstance().getAreaListInProjectResponse(mProjectId);
    }

    @Override
    public List<com.tuya.smart.home.sdk.bean.SimpleAreaBean> getProjectTotalAreaCache() {
        return com.tuya.sdk.home.cache.TuyaLightingAreaCacheDisposeManager.getInstance().getProjectAllAreas(mProjectId);
    }
}
