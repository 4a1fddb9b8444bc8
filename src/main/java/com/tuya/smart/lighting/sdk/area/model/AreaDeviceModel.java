/*
 * Runs device queries scoped to one project and one area. A non-empty page of devices fetched
 * through LightingAreaBusiness is processed on a single background thread. There, each device is
 * linked to the home and area relation cache, product extension data is merged into the base
 * product beans, and products and devices are added to the device plugin cache. Only then is
 * success posted to the main thread. Empty pages and the device summary query go straight back to
 * the callback.
 */
package com.tuya.smart.lighting.sdk.area.model;

import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.home.bean.TuyaListDataBean;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.IHomeCacheManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.lighting.sdk.area.business.LightingAreaBusiness;
import com.tuya.smart.lighting.sdk.bean.AreaDeviceSummary;
import com.tuya.smart.lighting.sdk.bean.LightingDeviceListBean;
import com.tuya.smart.lighting.sdk.bean.ProductExtBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaDeviceModel {

    private long mProjectId;
    private long mAreaId;

    private final LightingAreaBusiness mLightingAreaBusiness;
    private final ITuyaHomePlugin mITuyaHomePlugin;

    /**
     * Static and replaced by every constructor call, so all instances post through the most recent
     * main-looper handler; it is used only to return background results to the UI thread.
     */
    private static Handler sMainHandler;

    public AreaDeviceModel(long mProjectId, long mAreaId) {
        this.mProjectId = mProjectId;
        this.mAreaId = mAreaId;
        mLightingAreaBusiness = new LightingAreaBusiness();
        mITuyaHomePlugin = PluginManager.service(ITuyaHomePlugin.class);
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 根据条件查询灯组下设备列表
     *
     * @param tag
     * @param perPage
     * @param offsetKey
     * @param callback
     */
    public void queryDeviceListInArea(final String tag, final int perPage, final String offsetKey, final ITuyaResultCallback<LightingDeviceListBean> callback) {
        mLightingAreaBusiness.queryDeviceListInArea(mProjectId, mAreaId, tag, perPage, offsetKey, new Business.ResultListener<LightingDeviceListBean>() {
            @Override
            public void onSuccess(BusinessResponse resp, LightingDeviceListBean deviceListBean, String s) {
                // Success is held back until the cache work finishes, so the caller sees the
                // devices only after they are already in the local caches.
                putDevicesInCache(deviceListBean, callback);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, LightingDeviceListBean deviceListBean, String s) {
                callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }

    /**
     * 在后台线程将设备和产品信息写入缓存，完成后在主线程回调
     */
    private void putDevicesInCache(LightingDeviceListBean deviceListBean, final ITuyaResultCallback<LightingDeviceListBean> callback) {
        // A null or empty page skips the background work and reports success at once, on the
        // thread that delivered the network result, possibly with a null bean.
        if (deviceListBean != null && deviceListBean.getDevices() != null && deviceListBean.getDevices().size() > 0) {
            TuyaExecutor.getInstance().executeSingleThread(() -> {
                // The project id is the home key in the home cache; without that home, all cache
                // writes are skipped and an error with an empty code is posted instead.
                HomeBean currentHomeBean = mITuyaHomePlugin.getHomeCache().getHome(mProjectId);
                if (currentHomeBean == null) {
                    if (sMainHandler != null) {
                        sMainHandler.post(() -> callback.onError("", "internal error,currentHomeBean cannot be null"));
                    }
                    return;
                }
                TuyaListDataBean bean = new TuyaListDataBean();
                // mergeProductBean changes the product beans held by deviceListBean in place, so
                // the bean later passed to onSuccess carries the merged schema fields too.
                bean.setProductBeen(mergeProductBean(deviceListBean));
                bean.setDeviceRespBeen(deviceListBean.getDevices());
                bean.setHomeBean(currentHomeBean);

                ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);

                // Relation links are written before the product and device lists are added to the
                // device plugin.
                addDeviceToCache(deviceListBean.getDevices());

                if (bean.getProductBeen() != null && iTuyaDevicePlugin != null) {
                    iTuyaDevicePlugin.getTuyaSmartDeviceInstance().addProductList(bean.getProductBeen());
                }
                if (bean.getDeviceRespBeen() != null && iTuyaDevicePlugin != null) {
                    iTuyaDevicePlugin.getTuyaSmartDeviceInstance().addDevList(bean.getDeviceRespBeen());
                }
                if (sMainHandler != null) {
                    sMainHandler.post(() -> callback.onSuccess(deviceListBean));
                }
            });
        } else {
            callback.onSuccess(deviceListBean);
        }
    }


    private void addDeviceToCache(List<DeviceRespBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ITuyaHomePlugin iTuyaHomePlugin = PluginManager.service(ITuyaHomePlugin.class);
        // Without the home plugin or its relation manager, the relation step is skipped silently
        // and the rest of the caching still runs.
        if (iTuyaHomePlugin == null || iTuyaHomePlugin.getRelationInstance() == null) {
            return;
        }

        final IHomeCacheManager iRelationInstance = iTuyaHomePlugin.getRelationInstance();

        for (DeviceRespBean deviceRespBean : list) {
            iRelationInstance.addDevToHome(mProjectId, deviceRespBean.getDevId());
            // An area id of 0 means no area link is made: for example, two devices with mAreaId 0
            // give two addDevToHome calls and no addDevToArea call.
            if (mAreaId != 0) {
                iRelationInstance.addDevToArea(deviceRespBean.getDevId(), mAreaId);
            }
        }
    }

    /**
     * 将产品扩展信息合并到产品基础信息
     */
    private List<ProductBean> mergeProductBean(LightingDeviceListBean ds) {
        // Always returns a list, empty when there is no base product info, so the caller never
        // gets null.
        ArrayList<ProductBean> list = new ArrayList<>();
        if (ds != null && ds.productBaseInfo != null && !ds.productBaseInfo.isEmpty()) {
            HashMap<String, ProductExtBean> hashMap = ds.productExtInfo;
            ProductBean bean;
            HashMap<String, ProductBean> baseInfo = ds.productBaseInfo;
            for (Map.Entry<String, ProductBean> entry : baseInfo.entrySet()) {
                if (entry != null) {
                    bean = entry.getValue();
                    if (hashMap != null && !hashMap.isEmpty()) {
                        // Extension info is matched by the same map key as the base entry. For
                        // example, base {k: P} and ext {k: E} give P with E's schemaInfo,
                        // shortcut, standard and sSchema (as the standard schema); base entries
                        // with no ext match are added unchanged.
                        ProductExtBean productExtBean = hashMap.get(entry.getKey());
                        if (bean != null && productExtBean != null) {
                            bean.setSchemaInfo(productExtBean.schemaInfo);
                            bean.setShortcut(productExtBean.shortcut);
                            bean.setStandardSchema(productExtBean.sSchema);
                            bean.setStandard(productExtBean.standard);
                        }
                    }
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * 查询灯组下设备状态
     *
     * @param callback
     */
    public void queryDeviceSummary(final ITuyaResultCallback<List<AreaDeviceSummary>> callback) {
        mLightingAreaBusiness.queryDeviceSummaryInArea(mProjectId, mAreaId, new Business.ResultListener<ArrayList<AreaDeviceSummary>>() {
            @Override
            public void onSuccess(BusinessResponse resp, ArrayList<AreaDeviceSummary> devSummary, String s) {
                // Summaries pass through unchanged and uncached, on whatever thread the network
                // layer delivers them.
                callback.onSuccess(devSummary);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<AreaDeviceSummary> devSummary, String s) {
                callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }



}
