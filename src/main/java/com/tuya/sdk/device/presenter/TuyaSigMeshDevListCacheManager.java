/*
 * Keeps a process-wide, in-memory cache of mesh device records keyed by device id and builds
 * DeviceBean views from them on demand. Records arrive through updateDevList, which replaces all
 * of them, or through addDevList and addDev, which merge; a record with no mesh id also triggers
 * an MQTT subscription to its upstream topic. Lookups scan the record map and count a device as
 * part of a mesh either by its own mesh id or through a parent record, found by using its mesh id
 * as a device id. devRespWrap builds each view, taking product data first from the shared product
 * cache and then from products added here. getSubDevList memoizes results per mesh id, and each
 * device-record write clears that memo.
 */
package com.tuya.sdk.device.presenter;

import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceInfo;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.device.ITuyaSigMeshDevListCacheManager;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaSigMeshDevListCacheManager implements ITuyaSigMeshDevListCacheManager {

    /**
     * The device id is appended to form the subscribed topic; device "d1" gives "smart/mb/in/d1".
     */
    public static final String upTopicSuffix = "smart/mb/in/";
    public static final String TAG = TuyaSigMeshDevListCacheManager.class.getSimpleName();

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile TuyaSigMeshDevListCacheManager sMeshDevListCacheManager;
    /**
     * Device records keyed by device id. A record's mesh id is also looked up here as a device id
     * to find its parent record.
     */
    private Map<String, DeviceRespBean> mDeviceRespBeanMap = new ConcurrentHashMap<>();
    /**
     * Products from addProductList keyed by product id, consulted only when the shared product
     * cache has no entry.
     */
    private Map<String, ProductBean> mSigMeshProductsMap = new ConcurrentHashMap<>();
    /**
     * Memoized getSubDevList results keyed by the requested mesh id.
     */
    private Map<String, List<DeviceBean>> mMeshIdCacheData = new ConcurrentHashMap<>();    
    /**
     * Project-level device info, replaced as a whole and filtered by area.
     */
    private List<ProjectSigMeshDeviceInfo> mProjectSigMeshDeviceBeans = new ArrayList<>();

    private TuyaSigMeshDevListCacheManager() {

    }

    public static ITuyaSigMeshDevListCacheManager getInstance() {
        if (sMeshDevListCacheManager == null) {
            synchronized (TuyaSigMeshDevListCacheManager.class) {
                if (sMeshDevListCacheManager == null) {
                    sMeshDevListCacheManager = new TuyaSigMeshDevListCacheManager();
                }
            }
        }
        return sMeshDevListCacheManager;
    }

    /**
     * 更新设备
     *
     * @param deviceBeans
     */
    @Override
    public void updateDevList(List<DeviceRespBean> deviceBeans) {
        // Full refresh: all records are cleared first, so devices absent from the new list
        // disappear.
        buildDate(deviceBeans);
    }

    /**
     * 增加设备
     *
     * @param deviceBeans
     */
    @Override
    public synchronized void addDevList(List<DeviceRespBean> deviceBeans) {
        // Merge: an incoming record replaces one with the same device id, and other cached records
        // stay.
        dealDatas(deviceBeans);
    }

    private void buildDate(final List<DeviceRespBean> deviceBeans) {
        mDeviceRespBeanMap.clear();
        dealDatas(deviceBeans);
    }

    private void dealDatas(final List<DeviceRespBean> deviceBeans) {
        // Any record change can alter mesh membership, so memoized sub-device lists are dropped
        // before loading.
        mMeshIdCacheData.clear();
        for (DeviceRespBean bean : deviceBeans) {
            dealData(bean);
        }
    }

    private void dealData(DeviceRespBean bean) {
        //meshId为空时订阅该设备的上行主题
        if (TextUtils.isEmpty(bean.getMeshId())) {
            // If no MQTT plugin is registered the subscription is skipped silently; the record is
            // stored either way.
            ITuyaMqttPlugin plugin = PluginManager.service(ITuyaMqttPlugin.class);
            if (plugin != null) {
                plugin.getMqttServerInstance().subscribe(upTopicSuffix + bean.getDevId(), null);
            }
        }
        mDeviceRespBeanMap.put(bean.getDevId(), bean);
    }

    /**
     * A null or empty id returns null before the map is touched, since ConcurrentHashMap rejects
     * null keys.
     */
    private synchronized DeviceRespBean getDeviceWrappBean(String devId) {
        if (TextUtils.isEmpty(devId)) {
            L.d(TAG, "getFromGwMap gwId == null");
            return null;
        }
        return mDeviceRespBeanMap.get(devId);
    }

    /**
     * 增加单个设备
     *
     * @param deviceBean
     */
    @Override
    public void addDev(DeviceRespBean deviceBean) {
        // Adds or replaces one record after invalidating the memoized lists.
        mMeshIdCacheData.clear();
        dealData(deviceBean);
    }

    /**
     * 获取单个设备的详细情况
     *
     * @param devId
     * @return
     */
    @Override
    public DeviceBean getDev(String devId) {
        // Builds a new DeviceBean from the current record on every call; returns null for an empty
        // or unknown id.
        DeviceRespBean deviceRespBean = getDeviceWrappBean(devId);
        if (deviceRespBean != null) {
            return devRespWrap(deviceRespBean);
        }
        return null;
    }

    /**
     * 获取单个设备的详细情况
     *
     * @param deviceRespBean
     * @return
     */
    private DeviceBean getDev(DeviceRespBean deviceRespBean) {
        if (deviceRespBean != null) {
            return devRespWrap(deviceRespBean);
        }
        return null;
    }

    @Override
    public synchronized void onDestroy() {
        mDeviceRespBeanMap.clear();
        mSigMeshProductsMap.clear();
        mMeshIdCacheData.clear();
    }

    /**
     * Returns a new view each time; later changes to the record are not reflected in views already
     * handed out.
     */
    private DeviceBean devRespWrap(DeviceRespBean bean) {
        L.e(TAG, "devRespWrap");
        DeviceBean result = new DeviceBean();
        result.setNodeId(bean.getNodeId());
        result.setDevId(bean.getDevId());
        result.setProductId(bean.getProductId());
        DeviceRespBean gwBean = null;
        // Example: sub-device "s" has mesh id "g". If record "g" exists and has mesh id "m", the
        // view gets "m". If "g" is absent or has no mesh id, the view keeps "g".
        if (!TextUtils.isEmpty(bean.getMeshId())) {
            gwBean = getDevRespBean(bean.getMeshId());
        }
        if (gwBean != null) {
            if (!TextUtils.isEmpty(gwBean.getMeshId())) {
                result.setMeshId(gwBean.getMeshId());
            } else {
                result.setMeshId(bean.getMeshId());
            }
        } else {
            result.setMeshId(bean.getMeshId());
        }
        result.setLocalKey(bean.getLocalKey());
        result.setDevKey(bean.getDevKey());
        result.setMac(bean.getMac());
        result.setAreaId(bean.getAreaId());
        result.setTopoType(bean.getTopoType());
        // The shared product cache takes priority; the local product map is only a fallback. With
        // neither, the view has no product or panel config.
        ProductBean newproductBean = TuyaProductCacheManager.getInstance().getProductBean(bean.getProductId());
        if (newproductBean == null) {
            newproductBean = mSigMeshProductsMap.get(bean.getProductId());
        }
        if (newproductBean != null) {
            result.setProductBean(newproductBean);
            result.setPanelConfig(newproductBean.getPanelConfig());
        }
        return result;
    }

    /**
     * 获取设备列表
     *
     * @return
     */
    public List<DeviceBean> getDevList() {
        List<DeviceBean> list = new ArrayList<>();
        // Iteration over the ConcurrentHashMap has no defined order and does not fail if records
        // change meanwhile.
        for (Map.Entry<String, DeviceRespBean> entry : mDeviceRespBeanMap
                .entrySet()) {
            DeviceRespBean bean = entry.getValue();
            if (bean != null) {
                list.add(devRespWrap(bean));
            }
        }
        return list;
    }

    /***
     * 获取设备的列表
     * @return
     */
    @Override
    public List<DeviceRespBean> getDevRespBeanList() {
        List<DeviceRespBean> list = new ArrayList<>();
        for (Map.Entry<String, DeviceRespBean> entry : mDeviceRespBeanMap
                .entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * 获取设备属性
     *
     * @param devId
     * @return
     */
    public DeviceRespBean getDevRespBean(String devId) {
        // devId must not be null, because ConcurrentHashMap.get throws on a null key.
        return mDeviceRespBeanMap.get(devId);
    }

    /**
     * 根据Mac获取设备属性
     *
     * @param macAddr
     * @return
     */
    public DeviceRespBean getSubDevByMac(String meshId, String macAddr) {
        // MACs are compared case-insensitively, and a null or empty MAC equals only an empty one;
        // "AA:BB" matches a stored "aa:bb". A record matches by its own mesh id or by its parent
        // view's mesh id, and the first match in map order is returned.
        for (Map.Entry<String, DeviceRespBean> entry : mDeviceRespBeanMap
                .entrySet()) {
            DeviceRespBean devResp = entry.getValue();
            macAddr = TextUtils.isEmpty(macAddr) ? "" : macAddr.toLowerCase();
            String respMac = TextUtils.isEmpty(devResp.getMac()) ? "" : devResp.getMac().toLowerCase();
            if (TextUtils.equals(devResp.getMeshId(), meshId) && TextUtils.equals(macAddr, respMac)) {
                return devResp;
            }
            if (!TextUtils.isEmpty(devResp.getMeshId())) {
                DeviceBean deviceBean = getDev(devResp.getMeshId());
                //父设备meshId相等，并且macAddr相等
                if (deviceBean != null && TextUtils.equals(deviceBean.getMeshId(), meshId) && TextUtils.equals(macAddr, respMac)) {
                    return devResp;
                }
            }
        }
        return null;
    }

    @Override
    public List<DeviceBean> getSubDevList(String gwId) {

        // Only a non-empty memo is reused. An empty result is stored but rebuilt on the next call.
        List<DeviceBean> result = mMeshIdCacheData.get(gwId);

        if (result != null && !result.isEmpty()) {
            return result;
        }

        Set<Map.Entry<String, DeviceRespBean>> entries = mDeviceRespBeanMap.entrySet();
        Iterator<Map.Entry<String, DeviceRespBean>> iterator = entries.iterator();

        List<DeviceBean> list = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, DeviceRespBean> entry = iterator.next();
            DeviceRespBean devResp = entry.getValue();
            // Direct member: the record's own mesh id equals gwId. Otherwise the record qualifies
            // when its parent's view, with the mesh id resolved by devRespWrap, equals gwId.
            if (TextUtils.equals(devResp.getMeshId(), gwId)) {
                DeviceBean deviceBean = getDev(devResp);
                if (deviceBean != null) {
                    list.add(deviceBean);
                }
            } else {
                if (!TextUtils.isEmpty(devResp.getMeshId())) {
                    DeviceBean gwBean = getDev(devResp.getMeshId());
                    if (gwBean != null && TextUtils.equals(gwBean.getMeshId(), gwId)) {
                        DeviceBean deviceBean = getDev(devResp);
                        if (deviceBean != null) {
                            list.add(deviceBean);
                        }
                    }
                }
            }
        }

        mMeshIdCacheData.put(gwId, list);

        return list;
    }

    @Override
    public List<DeviceBean> getSubDevListByAreaId(long areaId) {
        Set<Map.Entry<String, DeviceRespBean>> entries = mDeviceRespBeanMap.entrySet();
        Iterator<Map.Entry<String, DeviceRespBean>> iterator = entries.iterator();

        List<DeviceBean> list = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, DeviceRespBean> entry = iterator.next();
            DeviceRespBean devResp = entry.getValue();
            // A device qualifies by its own area id or, failing that, by the area id of the parent
            // its mesh id points to.
            if (devResp.getAreaId() == areaId) {
                DeviceBean deviceBean = getDev(devResp);
                if (deviceBean != null)
                    list.add(deviceBean);
            } else if (!TextUtils.isEmpty(devResp.getMeshId())) {
                DeviceBean gwBean = getDev(devResp.getMeshId());
                if (gwBean != null && gwBean.getAreaId() == areaId) {
                    DeviceBean deviceBean = getDev(devResp);
                    if (deviceBean != null)
                        list.add(deviceBean);
                }
            }
        }
        return list;
    }

    @Override
    public List<ProjectSigMeshDeviceInfo> getSigMeshDeviceBeanByAreaId(long areaId) {
        List<ProjectSigMeshDeviceInfo> list = new ArrayList<>();
        // A plain filter over the project list, independent of the record map.
        for (ProjectSigMeshDeviceInfo meshDeviceInfo : mProjectSigMeshDeviceBeans) {
            if (meshDeviceInfo.getAreaId() == areaId) {
                list.add(meshDeviceInfo);
            }
        }
        return list;
    }

    /**
     * 更新SigMesh设备信息
     * @param list
     */
    @Override
    public void updateProjectSigMeshDeviceBean(List<ProjectSigMeshDeviceInfo> list) {

        if (mProjectSigMeshDeviceBeans == null) {
            mProjectSigMeshDeviceBeans = new ArrayList<>();
        }

        // Null or empty input leaves the current list untouched, so this method never empties it.
        if (list != null && !list.isEmpty()) {
            mProjectSigMeshDeviceBeans.clear();
            mProjectSigMeshDeviceBeans.addAll(list);
        }
    }

    @Override
    public DeviceBean getDev(String meshId, String devId) {
        // Resolves to null when getSubDev finds no record.
        return getDev(getSubDev(meshId, devId));
    }

    /**
     * Node ids are compared as hex numbers, so "0a" and "A" both equal 10. If either id fails to
     * parse, including null, the catch block falls back to exact string comparison. Matching by
     * mesh id, direct or through the parent, works the same as the MAC lookup.
     */
    private DeviceRespBean getSubDev(String meshId, String devId) {
        for (Map.Entry<String, DeviceRespBean> entry : mDeviceRespBeanMap.entrySet()) {
            DeviceRespBean devResp = entry.getValue();
            int cunDevId = -1;
            try {
                int integer = Integer.parseInt(devResp.getNodeId(), 16);
                cunDevId = Integer.parseInt(devId, 16);
                //找到子设备id相等，并且父id相等
                if (TextUtils.equals(devResp.getMeshId(), meshId) && integer == cunDevId) {
                    return devResp;
                }
                if (!TextUtils.isEmpty(devResp.getMeshId())) {
                    DeviceBean gwBean = getDev(devResp.getMeshId());
                    //找到子设备id相等，并且父id相等
                    if (gwBean != null && TextUtils.equals(gwBean.getMeshId(), meshId) && integer == cunDevId) {
                        return devResp;
                    }
                }
            } catch (Exception e) {
                if (TextUtils.equals(devResp.getMeshId(), meshId) && TextUtils.equals(devId, devResp.getNodeId())) {
                    return devResp;
                }
                if (!TextUtils.isEmpty(devResp.getMeshId())) {
                    DeviceBean gwBean = getDev(devResp.getMeshId());
                    //找到子设备id相等，并且父id相等
                    if (gwBean != null && TextUtils.equals(gwBean.getMeshId(), meshId) && TextUtils.equals(devId, devResp.getNodeId())) {
                        return devResp;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据MAC地址，获取设备信息
     * @param meshId
     * @param mac
     * @return
     */
    @Override
    public DeviceBean getDevByMac(String meshId, String mac) {
        // Returns null when no record matches the MAC and mesh id.
        return getDev(getSubDevByMac(meshId, mac));
    }

    /***
     * 添加SigMesh产品列表
     * @param bean
     */
    @Override
    public void addProductList(List<ProductBean> bean) {
        // Null or empty input is ignored, and a product id already present is overwritten.
        if (bean != null && !bean.isEmpty()) {
            for (ProductBean productBean : bean) {
                mSigMeshProductsMap.put(productBean.getId(), productBean);
            }
        }
    }

    @Override
    public ProductBean getProductBean(String pid) {
        // An empty id returns null early, keeping a null key away from the ConcurrentHashMap.
        if (TextUtils.isEmpty(pid)) {
            return null;
        }
        return mSigMeshProductsMap.get(pid);
    }
}
