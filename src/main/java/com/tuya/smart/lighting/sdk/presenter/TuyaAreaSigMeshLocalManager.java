/*
 * Sends area-wide lighting commands straight to SIG mesh groups over the local mesh instead of
 * device by device. Each publish method builds one dps JSON keyed by dp code and looks the area up
 * in the area cache. If the area is absent, it first reloads the area list through
 * getSimpleAreaBean. readyForSend then walks the area and its sub-areas and collects the cached
 * mesh devices of each. It multicasts once per group local id, turning dp codes into that device's
 * dp ids with getDpsByDpCodes. The loadedGroups map passed down one call stops a group being sent
 * twice, while the shared noIds map records the node ids seen in each sent group.
 */
package com.tuya.smart.lighting.sdk.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceGroup;
import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceInfo;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ILightingPlugin;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.ITuyaSigMeshDevListCacheManager;
import com.tuya.smart.lighting.sdk.api.IAreaSigMeshLocalPublish;
import com.tuya.smart.lighting.sdk.api.ILightingAreaPlugin;
import com.tuya.smart.lighting.sdk.area.StandardDpsHelper;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;
import com.tuya.smart.lighting.sdk.util.Constant;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.area.ITuyaLightingAreaCacheDisposeManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Kept as a single instance, so noIds and isSwitch are shared by every caller.
 */
public class TuyaAreaSigMeshLocalManager implements IAreaSigMeshLocalPublish {
    private final ITuyaSigMeshDevListCacheManager mSigMeshDevListCacheManager;
    private ITuyaBlueMeshPlugin mBlueMeshPlugin;
    private final ITuyaLightingAreaCacheDisposeManager areaDisposeInstance;
    private static volatile TuyaAreaSigMeshLocalManager sInstance;
    private final ILightingAreaPlugin mLightingAreaPlugin;
    public static final String TAG = TuyaAreaSigMeshLocalManager.class.getSimpleName();


    /**
     * Maps a group local id to the node ids of devices found in that group during sends. The list
     * is replaced when the group is first multicast in a call and extended by later devices of the
     * same group.
     */
    private final Map<String, List<String>> noIds = new ConcurrentHashMap<>();

    /**
     * Set true by publishSwitch and false by the brightness, temperature, color, scene and mode
     * methods; publish leaves it unchanged. Volatile, so a write from one thread is seen by
     * others.
     */
    private volatile boolean isSwitch = false;

    private TuyaAreaSigMeshLocalManager() {
        mSigMeshDevListCacheManager = getSigMeshDevListCacheManager();
        mBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        areaDisposeInstance = PluginManager.service(ILightingPlugin.class).getAreaDisposeInstance();
        mLightingAreaPlugin = PluginManager.service(ILightingAreaPlugin.class);
    }

    /**
     * Every call takes the class lock. The instance is built on the first call and returned as is
     * afterwards.
     */
    public static TuyaAreaSigMeshLocalManager getInstance() {
        synchronized (TuyaAreaSigMeshLocalManager.class) {
            if (sInstance == null) {
                synchronized (TuyaAreaSigMeshLocalManager.class) {
                    sInstance = new TuyaAreaSigMeshLocalManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * While the constructor runs, the field is still null, so the manager is fetched from the
     * device plugin; after that the stored field is returned.
     */
    private ITuyaSigMeshDevListCacheManager getSigMeshDevListCacheManager() {
        return mSigMeshDevListCacheManager == null ?
                PluginManager.service(ITuyaDevicePlugin.class).getTuyaSigMeshDevListCacheManager() :
                mSigMeshDevListCacheManager;
    }

    /**
     * Sends on or off to every group of the area. A fresh loadedGroups map per call means each
     * group is multicast at most once per command.
     */
    @Override
    public void publishSwitch(long groupId, final AreaBean areaBean, boolean isOpen, IResultCallback resultCallback) {
        isSwitch = true;
        final HashMap<String, String> loadedGroups = new HashMap<>();
        final String dps = StandardDpsHelper.getAreaSwitchDps(isOpen);
        // On a cache miss the send waits until the area list has been loaded asynchronously; on a
        // hit it is sent at once on the calling thread.
        final SimpleAreaBean currentAreaInfo = areaDisposeInstance.getCurrentAreaInfo(areaBean.getAreaId());
        if (currentAreaInfo == null){
            getSimpleAreaBean(groupId,areaBean,dps,loadedGroups,resultCallback);
        }else {
            readyForSend(currentAreaInfo,dps,loadedGroups,resultCallback);
        }

    }

    /**
     * Recursive: the same dps and loadedGroups go to each sub-area, so a group found in both a
     * parent and a child area is sent only once. resultCallback is handed to every multicast, so
     * it may be called once per group, or never if no device qualifies.
     */
    private void readyForSend(SimpleAreaBean currentAreaInfo, String dps, HashMap<String, String> loadedGroups, IResultCallback resultCallback) {
        List<ProjectSigMeshDeviceInfo> sigMeshDeviceInfoList;
        // Rooms with source 3 take their devices from the parent area
        if (currentAreaInfo.getRoomSource() == 3){
            sigMeshDeviceInfoList = getSigMeshDevListCacheManager().getSigMeshDeviceBeanByAreaId(currentAreaInfo.getParentAreaId());
        }else {
            sigMeshDeviceInfoList = getSigMeshDevListCacheManager().getSigMeshDeviceBeanByAreaId(currentAreaInfo.getAreaId());
        }
        // Devices are read from the SIG mesh cache by area id, so only devices already held in
        // that cache are reached.
        for (ProjectSigMeshDeviceInfo projectSigMeshDeviceInfo : sigMeshDeviceInfoList) {
            // Devices in no group, or whose mac is not found in the mesh cache, are skipped, since
            // the multicast needs the device's mesh id, id, category and schema.
            if (projectSigMeshDeviceInfo.getGroups().isEmpty()) continue;
            DeviceBean localSigMeshDevice = getSigMeshDevListCacheManager().getDevByMac(projectSigMeshDeviceInfo.getMeshId(), projectSigMeshDeviceInfo.getMac());
            if (localSigMeshDevice == null) {
                continue;
            }
            String dps1;
            // Each group is multicast once; later devices of the same group are only recorded
            for (ProjectSigMeshDeviceGroup projectSigMeshDeviceGroup : projectSigMeshDeviceInfo.getGroups()) {
                if (!loadedGroups.containsKey(projectSigMeshDeviceGroup.getLocalId())) {
                    // The dp-id payload is built from the schema of the first device met in the
                    // group, and that device's id and category go with the multicast.
                    dps1 = getDpsByDpCodes(localSigMeshDevice.getSchemaMap(), dps);
                    multicastDps(localSigMeshDevice.getMeshId(), localSigMeshDevice.getDevId(), projectSigMeshDeviceGroup.getLocalId(), localSigMeshDevice.getCategory(), dps1, dps, resultCallback);
                    loadedGroups.put(projectSigMeshDeviceGroup.getLocalId(), projectSigMeshDeviceGroup.getLocalId());
                    // The first node id starts a new list, replacing any list kept for this group
                    // from an earlier call.
                    List<String> noMacAreas = new ArrayList<>();
                    noMacAreas.add(localSigMeshDevice.getNodeId());
                    noIds.put(projectSigMeshDeviceGroup.getLocalId(), noMacAreas);
                } else {
                    // If the group has no list, the node id is not recorded; a node id already in
                    // the list is not added again.
                    List<String> noMacAreas = noIds.get(projectSigMeshDeviceGroup.getLocalId());
                    if (noMacAreas != null && !noMacAreas.contains(localSigMeshDevice.getNodeId())) {
                        noMacAreas.add(localSigMeshDevice.getNodeId());
                        noIds.put(projectSigMeshDeviceGroup.getLocalId(), noMacAreas);
                    }
                }
            }
        }


        // Recursion stops at areas with no children and at areas of type 3, whose sub-areas are
        // not visited.
        if (currentAreaInfo.getAreas() == null || currentAreaInfo.getAreas().isEmpty() || currentAreaInfo.getType() == 3) {
            return;
        }

        for (SimpleAreaBean simpleAreaBean : currentAreaInfo.getAreas()) {
            readyForSend(simpleAreaBean, dps, loadedGroups, resultCallback);
        }

    }

    /**
     * Used when the area is not in the local cache. It loads the area list for the group and then
     * reads the cache again. If the area is still missing, nothing is sent and resultCallback is
     * not called. If the request fails, resultCallback receives the error.
     */
    private void getSimpleAreaBean(long groupId, final AreaBean areaBean, final String dps, final HashMap<String, String> loadedGroups, final IResultCallback resultCallback) {
        mLightingAreaPlugin.getAreaManager().getAreaList(groupId, new ITuyaResultCallback<List<SimpleAreaBean>>() {
            @Override
            public void onSuccess(List<SimpleAreaBean> result) {
                final SimpleAreaBean currentAreaInfo = areaDisposeInstance.getCurrentAreaInfo(areaBean.getAreaId());

                if (currentAreaInfo != null) readyForSend(currentAreaInfo, dps, loadedGroups, resultCallback);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * Maps percent onto the min..max range of the bright schema before building the dps; the rest
     * follows the same flow as publishSwitch.
     */
    @Override
    public void publishBrightness(long groupId, AreaBean areaBean, int percent, IResultCallback resultCallback) {
        HashMap<String, String> loadedGroups = new HashMap<>();
        isSwitch = false;
        ValueSchemaBean brightSchemaProperty = Constant.getBrightSchemaProperty();
        String dps = StandardDpsHelper.getAreaBrightDps(PercentUtils.percentToValue(percent, brightSchemaProperty.getMin(), brightSchemaProperty.getMax()));
        final SimpleAreaBean currentAreaInfo = areaDisposeInstance.getCurrentAreaInfo(areaBean.getAreaId());
        if (currentAreaInfo == null){
            getSimpleAreaBean(groupId,areaBean,dps,loadedGroups,resultCallback);
        }else {
            readyForSend(currentAreaInfo,dps,loadedGroups,resultCallback);
        }
    }

    /**
     * Same as publishBrightness, but uses the temperature schema range.
     */
    @Override
    public void publishAreaTemp(long groupId, AreaBean areaBean, int percent, IResultCallback resultCallback) {
        HashMap<String, String> loadedGroups = new HashMap<>();
        isSwitch = false;
        ValueSchemaBean tempratureSchemaProperty = Constant.getTempratureSchemaProperty();
        String dps = StandardDpsHelper.getAreaTempratureDps(PercentUtils.percentToValue(percent, tempratureSchemaProperty.getMin(), tempratureSchemaProperty.getMax()));
        final SimpleAreaBean currentAreaInfo = areaDisposeInstance.getCurrentAreaInfo(areaBean.getAreaId());
        if (currentAreaInfo == null){
            getSimpleAreaBean(groupId,areaBean,dps,loadedGroups,resultCallback);
        }else {
            readyForSend(currentAreaInfo,dps,loadedGroups,resultCallback);
        }
    }

    /**
     * The hsv string goes into the color dps unchanged.
     */
    @Override
    public void publishColorData(long groupId, AreaBean areaBean, String hsv, IResultCallback resultCallback) {
        HashMap<String, String> loadedGroups = new HashMap<>();
        isSwitch = false;
        String dps = StandardDpsHelper.getAreaColorDps(hsv);
        final SimpleAreaBean currentAreaInfo = areaDisposeInstance.getCurrentAreaInfo(areaBean.getAreaId());
        if (currentAreaInfo == null){
            getSimpleAreaBean(groupId,areaBean,dps,loadedGroups,resultCallback);
        }else {
            readyForSend(currentAreaInfo,dps,loadedGroups,resultCallback);
        }
    }

    /**
     * The dps comes from StandardDpsHelper for the given scene type; the rest matches the other
     * publish methods.
     */
    @Override
    public void publishSceneStatus(long groupId, AreaBean areaBean, LightDefaultSceneType lightDefaultSceneType, IResultCallback resultCallback) {
        HashMap<String, String> loadedGroups = new HashMap<>();
        isSwitch = false;
        String dps = StandardDpsHelper.getSceneDps(lightDefaultSceneType);
        final SimpleAreaBean currentAreaInfo = areaDisposeInstance.getCurrentAreaInfo(areaBean.getAreaId());
        if (currentAreaInfo == null){
            getSimpleAreaBean(groupId,areaBean,dps,loadedGroups,resultCallback);
        }else {
            readyForSend(currentAreaInfo,dps,loadedGroups,resultCallback);
        }
    }

    /**
     * Same flow, with the dps built for the given area dp mode.
     */
    @Override
    public void publishSceneMode(long groupId, AreaBean areaBean, AreaDpMode areaDpMode, IResultCallback resultCallback) {
        HashMap<String, String> loadedGroups = new HashMap<>();
        isSwitch = false;
        String dps = StandardDpsHelper.getModeDps(areaDpMode);
        final SimpleAreaBean currentAreaInfo = areaDisposeInstance.getCurrentAreaInfo(areaBean.getAreaId());
        if (currentAreaInfo == null){
            getSimpleAreaBean(groupId,areaBean,dps,loadedGroups,resultCallback);
        }else {
            readyForSend(currentAreaInfo,dps,loadedGroups,resultCallback);
        }
    }

    /**
     * Takes a dps built by the caller and keyed by dp code, which readyForSend converts per
     * device; isSwitch is left as it was.
     */
    @Override
    public void publish(long groupId, String dps,  AreaBean areaBean, IResultCallback resultCallback) {
        HashMap<String, String> loadedGroups = new HashMap<>();
        final SimpleAreaBean currentAreaInfo = areaDisposeInstance.getCurrentAreaInfo(areaBean.getAreaId());
        if (currentAreaInfo == null){
            getSimpleAreaBean(groupId,areaBean,dps,loadedGroups,resultCallback);
        }else {
            readyForSend(currentAreaInfo,dps,loadedGroups,resultCallback);
        }
    }

    /**
     * The dps sent here is already keyed by dp id, while dpCodes is the original code-keyed text.
     * The plugin is fetched again if it is null.
     */
    private void multicastDps(String meshId, String deviceId, String groupId, String categoryCode, String dps, String dpCodes, IResultCallback resultCallback) {
        if (mBlueMeshPlugin == null) {
            mBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        }
        L.e(TAG,"localId = "+groupId);
        // A mesh device instance is made for meshId, and the payload is multicast to the group
        // local id. Its success or error is forwarded to resultCallback.
        mBlueMeshPlugin.newSigMeshDeviceInstance(meshId).localSigMeshMulticastDps(groupId, deviceId, categoryCode, dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG,"code:"+code + "----- error:"+error);
                if (resultCallback != null) {
                    resultCallback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                L.e(TAG,"Success");
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Converts a JSON object keyed by dp code into one keyed by dp id, using the device schema.
     * For example, {"code_a":true} with a schema entry "1" whose code is "code_a" gives
     * {"1":true}. Codes with no schema entry are logged and dropped, so the result can be "{}".
     */
    public static String getDpsByDpCodes(Map<String, SchemaBean> schemaMap, String dps) {
        LinkedHashMap<String, Object> dpCodeValues =  JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>(){});
        Map<String, Object> dpValues = new HashMap<>();
        for (Map.Entry<String, Object> entry : dpCodeValues.entrySet()) {
            String dp = getDpByCode(schemaMap, entry.getKey());
            if (!TextUtils.isEmpty(dp)) {
                dpValues.put(dp, entry.getValue());
            } else {
                L.e(TAG, "dpCode:" + entry + "   not found dp");
            }
        }
        // A plain HashMap is used, so the output keys need not keep the input order.
        return new JSONObject(dpValues).toJSONString();
    }


    /**
     * Linear scan of the schema that returns the key of the first entry whose code matches. It
     * returns an empty string when none matches, which the caller treats as not found.
     */
    private static String getDpByCode(Map<String, SchemaBean> schemaMap, String dpCode) {
        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            if (TextUtils.equals(entry.getValue().getCode(), dpCode)) {
                return entry.getKey();
            }
        }
        return "";
    }
}
