/*
 * A process-wide area manager that turns LightingAreaBusiness listener callbacks into
 * ITuyaResultCallback results. Create, list and unassign requests go to the network layer. After a
 * successful create, the new area is also pushed to the area observer trigger and to the area
 * cache, both looked up from plugins once when the singleton is built. The unassigned-area bean is
 * read from that cache without a request, and createArea and getAreaList check for null callbacks
 * and missing plugins.
 */
package com.tuya.smart.lighting.sdk.area.impl;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ILightingPlugin;
import com.tuya.smart.lighting.sdk.api.ILightingAreaManager;
import com.tuya.smart.lighting.sdk.api.ILightingAreaObserverManager;
import com.tuya.smart.lighting.sdk.api.ILightingAreaPlugin;
import com.tuya.smart.lighting.sdk.area.bean.AreaListInProjectResponse;
import com.tuya.smart.lighting.sdk.area.business.LightingAreaBusiness;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.sdk.api.area.ITuyaLightingAreaCacheDisposeManager;

import java.util.List;

public class TuyaLightingAreaManager implements ILightingAreaManager {
    private static final String TAG = "LightingArea";
    private static TuyaLightingAreaManager mInstance;

    private final LightingAreaBusiness mLightingAreaBusiness;
    private final ITuyaLightingAreaCacheDisposeManager areaCacheDisposeManager;
    private final ILightingAreaObserverManager areaObserverManager;

    /**
     * Lazily builds the single instance; the method is synchronized so concurrent first calls
     * cannot create two managers and resolve the plugins twice.
     */
    public static synchronized TuyaLightingAreaManager getInstance() {
        if (mInstance == null) {
            mInstance = new TuyaLightingAreaManager();
        }
        return mInstance;
    }

    private TuyaLightingAreaManager() {
        mLightingAreaBusiness = new LightingAreaBusiness();
        // These plugin references are fixed for the instance's lifetime; each use below checks
        // them for null before calling.
        areaCacheDisposeManager = PluginManager.service(ILightingPlugin.class).getAreaDisposeInstance();
        areaObserverManager = PluginManager.service(ILightingAreaPlugin.class).getAreaObserverManager();
    }


    /**
     * 创建灯组
     *
     * @param projectId     单元所在灯光项目id
     * @param currentAreaId 当前（父）灯组id
     * @param name          创建的灯组name
     * @param roomLevel     创建的灯组分层
     * @param callback      回调
     */
    @Override
    public void createArea(final long projectId, final long currentAreaId, String name, int roomLevel, final ITuyaResultCallback<SimpleAreaBean> callback) {
        mLightingAreaBusiness.createArea(projectId, currentAreaId, name, roomLevel, new Business.ResultListener<SimpleAreaBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SimpleAreaBean simpleAreaBean, String s) {
                if (callback != null) {
                    // On failure, the server's error code and message are forwarded; the response
                    // body and the raw string are dropped.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SimpleAreaBean simpleAreaBean, String s) {
                // The caller is notified first, then the observers, then the local cache gets the
                // new child under currentAreaId, so code in the caller's onSuccess that reads the
                // cache may not yet see the new area.
                if (callback != null) {
                    callback.onSuccess(simpleAreaBean);
                }
                if (areaObserverManager != null) {
                    areaObserverManager.getAreaChangeTrigger().onCreateArea(projectId, currentAreaId, simpleAreaBean);
                }
                if (areaCacheDisposeManager != null) {
                    areaCacheDisposeManager.createChildArea(projectId, currentAreaId, simpleAreaBean);
                }
            }
        });
    }

    /**
     * 查询单元下所有灯组
     *
     * @param projectId
     * @param callback
     */
    @Override
    public void getAreaList(long projectId, ITuyaResultCallback<List<SimpleAreaBean>> callback) {
        mLightingAreaBusiness.getAreaList(projectId, new Business.ResultListener<AreaListInProjectResponse>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, AreaListInProjectResponse areaListInProjectResponse, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AreaListInProjectResponse resp, String s) {
                if (callback != null) {
                    // Only the list inside the response wrapper reaches the caller.
                    callback.onSuccess(resp.getList());
                }
            }
        });
    }

    /**
     * 将设备全部归为暂未分类灯组
     * @param projectId
     * @param devices
     * @param listener
     */
    @Override
    public void putDevicesInNoneArea(long projectId, List devices, Business.ResultListener listener) {
        // The raw listener is passed straight through, so the caller receives the Boolean result
        // and any failure exactly as the network layer reports them.
        LightingAreaBusiness mNetService = new LightingAreaBusiness();
        mNetService.putDevicesInNoneArea(projectId, devices, listener);
    }

    /**
     * 从本地缓存获取未分类灯组bean
     * @return areaBean
     */
    @Override
    public AreaBean getUnSubAreaBean() {
        // Served from the local area cache only; returns null when the cache plugin was not
        // available at construction.
        return areaCacheDisposeManager != null ? areaCacheDisposeManager.getUnSubAreaBean() : null;
    }
}
