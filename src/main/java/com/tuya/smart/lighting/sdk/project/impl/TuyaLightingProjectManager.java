/*
 * Fetches, creates and deletes lighting projects in the cloud through LightingProjectBusiness, and
 * mirrors each result into TuyaHomeRelationCacheManager's home cache. Each public method hands the
 * business object a Business.ResultListener. On failure the listener forwards the response's error
 * code and message. On success it updates the cache first and only then calls back, so a caller
 * reading the cache inside its callback already sees the change. The callback may be null: the
 * cache is still updated, and only the notification is skipped.
 */
package com.tuya.smart.lighting.sdk.project.impl;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.lighting.sdk.api.ILightingProjectManager;
import com.tuya.smart.lighting.sdk.bean.ProjectBean;
import com.tuya.smart.lighting.sdk.project.business.LightingProjectBusiness;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Projects through the cloud; every project read or created is kept as a home bean.
 */
public class TuyaLightingProjectManager implements ILightingProjectManager {
    /**
     * Built lazily on the first getInstance call; the synchronized getter is the only writer.
     */
    private static TuyaLightingProjectManager mInstance;
    /**
     * One business object serves every request this instance makes.
     */
    private final LightingProjectBusiness mBusiness = new LightingProjectBusiness();

    /**
     * Synchronized so two threads making the first call at once cannot each build their own
     * instance.
     */
    public static synchronized TuyaLightingProjectManager getInstance() {
        if (mInstance == null) {
            mInstance = new TuyaLightingProjectManager();
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private TuyaLightingProjectManager() {
    }

    @Override
    public void getProjectList(final ITuyaGetHomeListCallback callback) {
        mBusiness.getProjectList(new Business.ResultListener<ArrayList<ProjectBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ProjectBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ProjectBean> result, String apiName) {
                // The copy into a List<HomeBean> compiles only because ProjectBean is assignable
                // to HomeBean, so the callback receives the project beans themselves under the
                // home type.
                List<HomeBean> homes = new ArrayList<HomeBean>(result);
                // Every returned project is cached before the callback runs, so a lookup by home
                // id made from inside onSuccess already finds it.
                for (HomeBean home : homes) {
                    TuyaHomeRelationCacheManager.getInstance().putHomeBean(home);
                }
                if (callback != null) {
                    callback.onSuccess(homes);
                }
            }
        });
    }

    @Override
    public void createProject(String name, String leaderName, String leaderMobile, String detail, final ITuyaHomeResultCallback callback) {
        mBusiness.createProject(name, leaderName, leaderMobile, detail, new Business.ResultListener<ProjectBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ProjectBean result, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ProjectBean result, String apiName) {
                // The new project is cached before the caller hears of it, just as the list call
                // does.
                TuyaHomeRelationCacheManager.getInstance().putHomeBean(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void delete(final long projectId, String key, final IResultCallback callback) {
        // projectId is final so the success listener can still use it to evict the cache entry.
        mBusiness.deleteProject(projectId, key, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                // The cache entry is dropped only after the cloud confirms the delete; on failure
                // the cached project stays.
                TuyaHomeRelationCacheManager.getInstance().removeHomeBean(projectId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
