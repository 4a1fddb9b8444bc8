/*
 * Pulls a project's SIG mesh device list from the server and fills the local SIG mesh device cache
 * with it. reFreshProjectMeshList copies each device info into a DeviceRespBean, adds those beans
 * to the cache, stores the original device infos, then adds the product list. One lazily built
 * instance wraps a LightingBusiness, and onDestroy hands cleanup to it.
 */
package com.tuya.smart.lighting.sdk.presenter;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceBean;
import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceInfo;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.ITuyaSigMeshDevListCacheManager;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.lighting.sdk.api.ITuyaLightingDataListener;
import com.tuya.smart.lighting.sdk.business.LightingBusiness;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaLightingDataManager implements ITuyaLightingDataListener {
    private final LightingBusiness mLightingBusiness;

    private static volatile TuyaLightingDataManager instance;

    /**
     * Double-checked locking on a volatile field builds the instance once, even when several
     * threads call at the same time.
     */
    public static TuyaLightingDataManager getInstance() {
        if (instance == null) {
            synchronized (TuyaLightingDataManager.class) {
                if (instance == null)
                    instance = new TuyaLightingDataManager();
            }
        }
        return instance;
    }

    private TuyaLightingDataManager() {
        mLightingBusiness = new LightingBusiness();
    }

    @Override
    public void reFreshProjectMeshList(long projectId) {
        // The request runs asynchronously, and the cache is only written in onSuccess.
        mLightingBusiness.getSigMeshDeviceList(projectId, new Business.ResultListener<ProjectSigMeshDeviceBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, ProjectSigMeshDeviceBean projectSigMeshDeviceBean, String apiName) {
                if (projectSigMeshDeviceBean != null) {
                    List<DeviceRespBean> deviceRespBeans = new ArrayList<>();
                    ITuyaSigMeshDevListCacheManager sigMeshDevListCacheManager = PluginManager.service(ITuyaDevicePlugin.class).getTuyaSigMeshDevListCacheManager();

                    List<ProjectSigMeshDeviceInfo> deviceInfos = projectSigMeshDeviceBean.getDevices();
                    List<ProductBean> productBeans = projectSigMeshDeviceBean.getProducts();
                    // The device list is written only when it is non-empty, so an empty reply
                    // leaves the cached devices as they were.
                    if (deviceInfos != null && !deviceInfos.isEmpty()) {
                        for (ProjectSigMeshDeviceInfo deviceInfo : deviceInfos) {
                            DeviceRespBean deviceRespBean = new DeviceRespBean();
                            deviceRespBean.setNodeId(deviceInfo.getNodeId());
                            deviceRespBean.setDevId(deviceInfo.getDevId());
                            deviceRespBean.setProductId(deviceInfo.getProductId());
                            deviceRespBean.setMeshId(deviceInfo.getMeshId());
                            deviceRespBean.setLocalKey(deviceInfo.getLocalKey());
                            deviceRespBean.setDevKey(deviceInfo.getDevKey());
                            deviceRespBean.setMac(deviceInfo.getMac());
                            deviceRespBean.setAreaId(deviceInfo.getAreaId());
                            // The cache bean's category is taken from the mesh category of the
                            // device info.
                            deviceRespBean.setCategory(deviceInfo.getMeshCategory());
                            deviceRespBeans.add(deviceRespBean);
                        }
                        // The converted beans are added first, then the original infos are stored
                        // as well.
                        sigMeshDevListCacheManager.addDevList(deviceRespBeans);
                        sigMeshDevListCacheManager.updateProjectSigMeshDeviceBean(deviceInfos);

                    }
                    // Products are checked on their own, so they are stored even when the device
                    // list is empty.
                    if (productBeans != null && !productBeans.isEmpty()) {
                        sigMeshDevListCacheManager.addProductList(productBeans);
                    }
                }
            }

            // A failed request is ignored, and the cache keeps its previous content.
            @Override
            public void onFailure(BusinessResponse businessResponse, ProjectSigMeshDeviceBean projectSigMeshDeviceBean, String apiName) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Cleanup is delegated to the LightingBusiness. The instance field is not cleared, so
        // getInstance keeps returning this object.
        mLightingBusiness.onDestroy();
    }
}
