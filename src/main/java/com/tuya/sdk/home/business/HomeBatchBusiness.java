/*
 * Refreshes a project's home page with one batched cloud call and spreads the results over several
 * in-memory caches. refreshHomePage gathers seven requests (area list, level tree, project detail,
 * gateway list, old mesh list, SigMesh list and favorites) and sends them through apiBatch. On
 * success parseData runs off the main thread, switches on each response's getA value to fill local
 * variables and caches, then builds a HomeBatchData. Results and failures from parseData are
 * posted through mHandler, so those callbacks run on the main thread. Missing home data or level
 * tree fails the refresh even after some caches are updated.
 */
package com.tuya.sdk.home.business;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.home.bean.HomeBeanRespBean;
import com.tuya.sdk.home.bean.MeshListResponseBean;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.sdk.home.presenter.TuyaGetHomeListCallback;
import com.tuya.sdk.home.utils.DataConvertHelper;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.bean.ApiBean;
import com.tuya.smart.android.network.bean.ApiResponeBean;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.IHomeCacheManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceBean;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.interior.api.ILightingPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.device.bean.DeviceGwBean;
import com.tuya.smart.lighting.sdk.api.IAreaReleationManager;
import com.tuya.smart.lighting.sdk.area.bean.AreaListInProjectResponse;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.bean.HomeBatchData;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBatchBusiness extends Business {
    // 批量接口id
    public static final String TUYA_M_MY_GROUP_MESH_LIST = "tuya.m.my.group.mesh.list";
    /**
     * Groups of this type are also registered under their mesh id in the relation cache.
     */
    public static final int SIGMESH_GROUP_TYPE = 3;
    public static final String TUYA_M_CL_DEVICE_PROJECT_MESH_LIST = "tuya.m.cl.device.project.mesh.list";
    public static final String TUYA_COLLECTION_LIST = "tuya.m.cl.area.collection.list";

    // main thread handler
    private Handler mHandler;

    private static final String TAG = "HomeBatchBusiness";

    public HomeBatchBusiness(){
        // Bound to the main looper so parseData, which runs on a background thread, can deliver
        // callbacks on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void refreshHomePage(final long homeId,
                                final TuyaGetHomeListCallback<HomeBatchData> callback){
        L.i(TAG, "refreshHomePage");
        // 上屏元素为 area（包括区域属性） keys
        // 设置 area 查询接口（查询全部区域）
        ApiParams areaListApiParams = AreaBusiness.getAreaListApiParams(homeId, 0);

        // area levels
        ApiParams levelApiParams = AreaBusiness.getAreaLevelsApiParams(homeId);

        // home data flow
        ApiBean homeApiBean = HomeListBusiness.projectDetail(homeId);

        ApiBean gwlistApiBean = AreaBusiness.gwList(homeId);

        // Order in this list does not matter to parsing, because parseData picks each response by
        // its getA value, not by position.
        ArrayList<ApiBean> apiBeans = new ArrayList<>();

        // keep into array
        apiBeans.add(new ApiBean(areaListApiParams));
        apiBeans.add(new ApiBean(levelApiParams));
        apiBeans.add(homeApiBean);
        apiBeans.add(gwlistApiBean);
        // 加入 mesh 单品列表接口
        apiBeans.add(meshList());
        // 加入sigmesh列表
        apiBeans.add(sigMeshList());
        //房间收藏列表（拉取家时也拉取收藏列表）
        apiBeans.add(collectionList(homeId));

        // A batch-level failure reaches callback directly with the batch error code and message,
        // without the main-thread posting used in parseData.
        apiBatch(homeId, apiBeans, new ResultListener<ArrayList<ApiResponeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ApiResponeBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ApiResponeBean> bizResult, String apiName) {

                // Parsing fills caches and recurses through the area tree, so it runs on
                // AsyncTask's serial background executor instead of the thread that delivered the
                // response.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        parseData(homeId, bizResult, callback);
                    }
                });

            }
        });
    }

    /**
     * Turns batch responses into cached state and a HomeBatchData; it returns silently, with no
     * callback at all, when homeId is 0, bizResult is null or callback is null.
     */
    private void parseData(long homeId,
                           ArrayList<ApiResponeBean> bizResult,
                           final TuyaGetHomeListCallback<HomeBatchData> callback) {

        // check parameter
        if (homeId == 0 || bizResult == null || callback == null) {
            return;
        }

        //parse data from cloud
        List<BlueMeshBean> meshBeans = new ArrayList<>();
        // Mesh lists start empty, so the result carries empty lists rather than null when the mesh
        // response is absent.
        List<SigMeshBean> sigMeshBeans = new ArrayList<>();
        List<AreaBean> collectionList = new ArrayList<>();

        ITuyaGroupPlugin groupPlugin = PluginManager.service(ITuyaGroupPlugin.class);

        // prepare parameter container
        List<DeviceGwBean> tuyaDeviceGwBeans = null;
        List<AreaBean> areaBeans = null;
        AreaListInProjectResponse areaListBean = null;
        HomeBeanRespBean homeBeanResp = null;
        ProjectSigMeshDeviceBean sigMeshDeviceBean = null;
        final HomeBatchData homeBatchData = new HomeBatchData();
        // iterate result list
        for (ApiResponeBean bean : bizResult) {

            // map into variables
            String result = bean.getResult();
            // Responses whose getA value matches none of the cases are ignored.
            switch (bean.getA()) {
                case "tuya.m.cl.area.list":
                    // areaBean 查询属性
                    areaBeans = JSONObject.parseArray(result, AreaBean.class);
                    // 区域添加设备组成员
                    if (areaBeans != null) {
                        // Each group inside each area is added to the group cache and linked to
                        // its area and to the home; groups of type 3 are also linked to their
                        // mesh.
                        for (AreaBean tmpAreaBean : areaBeans) {
                            if (tmpAreaBean.getAreaGoups() != null) {
                                for (GroupBean groupBean : tmpAreaBean.getAreaGoups()) {
                                    groupPlugin.getGroupCacheInstance().addGroup(groupBean);
                                    TuyaHomeRelationCacheManager.getInstance().addGroupToArea(tmpAreaBean.getAreaId(), groupBean.getId());
                                    TuyaHomeRelationCacheManager.getInstance().addGroupToHome(homeId, groupBean.getId());

                                    if (groupBean.getGroupType() == SIGMESH_GROUP_TYPE) {
                                        TuyaHomeRelationCacheManager.getInstance().addGroupToMesh(groupBean.getMeshId(), groupBean.getId());
                                    }

                                }
                            }
                        }
                    }
                    break;
                case "tuya.m.cl.area.condition.all.list":
                    // 全部区域的层级列表
                    areaListBean = JSONObject.parseObject(result, AreaListInProjectResponse.class);
                    break;
                case "tuya.m.cl.project.get":
                    // PERMISSION_DENIED on the project call stops the whole parse after reporting
                    // the failure, and it is reported on the main thread. Caches filled by
                    // earlier responses in the loop stay filled.
                    if (TextUtils.equals(bean.getErrorCode(), "PERMISSION_DENIED")) {
                        if (callback != null) {
                            final String errorCode = bean.getErrorCode();
                            final String errorMsg = bean.getErrorMsg();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(errorCode, errorMsg);
                                }
                            });
                        }
                        return;
                    } else {
                        // 家接口返回
                        homeBeanResp = JSONObject.parseObject(result, HomeBeanRespBean.class);
                        break;
                    }
                case "tuya.m.cl.project.device.gw.list":
                    tuyaDeviceGwBeans = JSONObject.parseArray(result, DeviceGwBean.class);
                    break;
                case TUYA_M_MY_GROUP_MESH_LIST:
                    MeshListResponseBean meshListResponseBean = JSON.parseObject(result, MeshListResponseBean.class);
                    //老版蓝牙mesh数据
                    if (meshListResponseBean != null && meshListResponseBean.getMesh() != null) {
                        for (BlueMeshBean blueMeshBean : meshListResponseBean.getMesh()) {
                            // Each network is stamped with the response's getT value before being
                            // collected.
                            blueMeshBean.setResptime(bean.getT());
                            meshBeans.add(blueMeshBean);
                        }
                    }
                    //SigMesh物理网络数据
                    if (meshListResponseBean != null && meshListResponseBean.getSigmesh() != null) {
                        for (SigMeshBean sigMeshBean : meshListResponseBean.getSigmesh()) {
                            sigMeshBean.setResptime(bean.getT());
                            sigMeshBeans.add(sigMeshBean);
                        }
                    }
                    break;
                case TUYA_M_CL_DEVICE_PROJECT_MESH_LIST:
                    sigMeshDeviceBean = JSON.parseObject(result, ProjectSigMeshDeviceBean.class);
                    break;
                case TUYA_COLLECTION_LIST:
                    // If this result parses to null, collectionList becomes null and the home bean
                    // later receives null instead of an empty list.
                    collectionList = JSONObject.parseArray(result, AreaBean.class);
                    break;
                default:
                    break;
            }
        }

        // 手动设置区域 id 为 0 的根节点，供查询层级接口时获取第一层级的区域
        AreaBean tmpRootAreaBean = new AreaBean();
        tmpRootAreaBean.setAreaId(0L);
        tmpRootAreaBean.setParentAreaId(-1L);
        ILightingPlugin plugin = PluginManager.service(ILightingPlugin.class);
        // Without the lighting plugin no area cache is filled, but the refresh can still succeed
        // if home data and levels arrived.
        if (plugin != null) {
            plugin.getAreaCacheInstance().put(0L, tmpRootAreaBean);

            IAreaReleationManager areaReleationManager = plugin.getAreaReleationManagerInstance();
            if (areaListBean != null && areaListBean.getList() != null) {
                areaReleationManager.put(homeId, 0L, areaListBean.getList());

                // Links top-level areas (parent 0) to the home and deeper ones to their parent
                // area, walking the whole tree.
                addAreaToHome(areaListBean.getList(), homeId);

                // 将接口 get 到的数据存入内存当中
                plugin.getAreaDisposeInstance().setProjectAreasCache(homeId, areaListBean);
                // areaBeans came from the area list requested with areaId 0, so they are stored as
                // children of the root; this happens only when the level tree arrived.
                plugin.getAreaDisposeInstance().setSubAreaBean(0L, areaBeans);
            }
        }


        // Home data and the level list are both required. Missing either one fails the call even
        // though the caches above may already be updated, and this failure is delivered on the
        // main thread.
        if (homeBeanResp == null || areaListBean == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure("", "network error,please try again");
                }
            });
            return;
        }

        // get home cache manager
        IHomeCacheManager cacheManager = TuyaHomeRelationCacheManager.getInstance();

        // create home bean object
        HomeBean homeBean = cacheManager.getHomeBean(homeId);
        // Reuses the cached HomeBean for this id when one exists, so copyHomeBeanProperties
        // receives that same object; otherwise a new bean is created.
        if (homeBean == null) {
            homeBean = new HomeBean();
        }

        //Convert homeBeanResp into homeBean and keep in cache manager
        DataConvertHelper.copyHomeBeanProperties(homeBean, homeBeanResp);
        cacheManager.putHomeBean(homeBean);

        // Keep collection list in  home bean
        homeBean.setCollectionList(collectionList);

        // Keep gateways beans in processor
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin != null) {
            ITuyaDeviceListManager deviceListManager = devicePlugin.getTuyaSmartDeviceInstance();
            // Gateways are cached only when the list is non-empty; an empty or missing list leaves
            // the home bean's gateways unset by this refresh.
            if (tuyaDeviceGwBeans != null && !tuyaDeviceGwBeans.isEmpty()) {

                // create and fill gateway object list
                ArrayList<DeviceGwBean> deviceGwBeans = new ArrayList<>();
                deviceGwBeans.addAll(tuyaDeviceGwBeans);

                // keep data into device list manager
                deviceListManager.addGwList(deviceGwBeans);

                // keep data into home
                homeBean.setGwBeans(deviceListManager.getGwList());

                for (DeviceGwBean bean : tuyaDeviceGwBeans) {
                    //缓存家 mesh、网关关系
                    TuyaHomeRelationCacheManager.getInstance().addDevToHome(homeId, bean.getDevId());
                }
            }
        }

        // areaBeans may be null here when the area list result parsed to null, while the mesh
        // lists are never null.
        homeBatchData.setAreaBeans(areaBeans);
        homeBatchData.setAreaLevels(areaListBean.getList());
        homeBatchData.setMeshBeans(meshBeans);
        homeBatchData.setSigMeshBeans(sigMeshBeans);
        homeBatchData.setHomeBean(homeBean);
        homeBatchData.setSigMeshDeviceBean(sigMeshDeviceBean);

        // Success is posted to the main thread only after every cache update above has finished.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(homeBatchData);
            }
        });
    }

    /**
     * 请求API 批处理接口
     * @param apiBeans  批量接口列表 {@link ApiBean}
     */
    public void apiBatch(long projectId, List<ApiBean> apiBeans,
                         ResultListener<ArrayList<ApiResponeBean>> listener) {
        // Sends every ApiBean in one request under the project gid with a session and expects an
        // array of ApiResponeBean.
        ApiParams apiParams = new ApiParams("tuya.m.api.batch.invoke", "1.0");
        apiParams.putPostData("apis", apiBeans);
        apiParams.setGid(projectId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ApiResponeBean.class, listener);
    }

    /**
     * Recursion depth follows the depth of the area tree; a null list, or children that are null
     * or empty, ends that branch.
     */
    private void addAreaToHome(List<SimpleAreaBean> list, long homeId) {
        if (list == null) {
            return;
        }
        for (SimpleAreaBean bean : list) {
            // Example: area 10 with parent 0 is linked to the home, and its child 11 with parent
            // 10 is linked to area 10.
            if (bean.getParentAreaId() == 0) {
                TuyaHomeRelationCacheManager.getInstance().addAreaBeanToHome(homeId, bean.getAreaId());
            } else {
                TuyaHomeRelationCacheManager.getInstance().addAreaBeanToArea(bean.getParentAreaId(), bean.getAreaId());
            }
            if (bean.getAreas() != null && bean.getAreas().size() > 0) {
                addAreaToHome(bean.getAreas(), homeId);
            }
        }
    }

    /**
     * 老版蓝牙 mesh 的查询接口
     */
    private ApiBean meshList() {
        // Carries no gid of its own and requires a session, unlike the area requests built in
        // AreaBusiness.
        ApiParams meshListApi = new ApiParams(TUYA_M_MY_GROUP_MESH_LIST, "2.0");
        meshListApi.setSessionRequire(true);
        ApiBean meshApiBean = new ApiBean(meshListApi);
        return meshApiBean;
    }

    /**
     * 新版SigMesh 的查询接口
     */
    private ApiBean sigMeshList() {
        ApiParams meshListApi = new ApiParams(TUYA_M_CL_DEVICE_PROJECT_MESH_LIST, "1.0");
        meshListApi.setSessionRequire(true);
        ApiBean meshApiBean = new ApiBean(meshListApi);
        return meshApiBean;
    }

    /**
     * 区域收藏列表查询
     */
    public ApiBean collectionList(long gid) {
        ApiParams meshListApi = new ApiParams(TUYA_COLLECTION_LIST, "1.0");
        meshListApi.setGid(gid);
        ApiBean collectionApiBean = new ApiBean(meshListApi);
        return collectionApiBean;
    }


}
