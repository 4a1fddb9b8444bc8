package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.home.sdk.bean.AreaSetting;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.bean.AreaConfig;
import com.tuya.smart.sdk.api.IResultCallback;

import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.List;

/**
 * One area of a project: its info, name, settings, sub-areas, the areas that can be created
 * around it, and its removal.
 */
public interface ILightingArea {
    long getAreaId();

    void getAreaInfo(ITuyaResultCallback<SimpleAreaBean> callback);

    void updateName(String name, IResultCallback callback);

    void delete(IResultCallback callback);

    void createSubArea(String name, ITuyaResultCallback<SimpleAreaBean> callback);

    void createParentArea(String name, ITuyaResultCallback<SimpleAreaBean> callback);

    void changeAreaSettings(AreaSetting areaSetting, ITuyaResultCallback<AreaSetting> callback);

    /** @param fromCache true answers with the sub-areas cached last, false asks the cloud */
    void querySubAreaBeanList(boolean fromCache, ITuyaResultCallback<List<AreaBean>> callback);

    SimpleAreaBean getCurrentAreaCache();

    AreaBean getCurrentAreaBeanCache();

    /** Light control of this area (its cached AreaBean), by the project's control mode. */
    ILightingStandardAreaDpsManager getLightingStandardAreaDpsManagerInstance();

    /** Light control of this area, by the control mode given. */
    ILightingStandardAreaDpsManager getLightingStandardAreaDpsManagerInstance(com.tuya.smart.lighting.sdk.enums.ControlModeEnum controlMode);

    /** One page of the devices in this area (perPage at most, after offsetKey). */
    void queryDeviceListInArea(String tag, int perPage, String offsetKey, ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.LightingDeviceListBean> callback);

    List<SimpleAreaBean> getSubAreaCache();

    List<AreaBean> getSubAreaBeansCache();

    /** The levels that can be created above and under this area (parent first), or null. */
    List<AreaConfig> getAreaCreateConfig();

    AreaConfig getParentAreaConfig();

    AreaConfig getChildAreaConfig();

    /** Moves the devices into this area; the listener gets the ids moved in handleResult. */
    void transferDevices(List<String> devIds, DefaultDeviceTransferListener listener);

    /** The area's devices by category. */
    void queryDeviceSummary(ITuyaResultCallback<List<com.tuya.smart.lighting.sdk.bean.AreaDeviceSummary>> callback);

    /** Puts devices of this area that are reached through the cloud back into the area's group. */
    void putRemoteConnectDevicesInAreaGroup(List<com.tuya.smart.sdk.bean.DeviceBean> devices, DefaultDeviceTransferListener listener);

    /** Puts devices of this area that are reached locally back into the area's group. */
    void putLocalConnectDevicesInAreaGroup(List<com.tuya.smart.sdk.bean.DeviceBean> devices, DefaultDeviceTransferListener listener);

    /** Puts the devices in this area in the cloud and answers which ones it took. */
    void requestPutDeviceInArea(List<String> devIds, ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean> callback);

    /** Starts putting the devices in this area as a task; its outcome is read with getAddGroupResult. */
    void requestPutDeviceInArea(long projectId, List<String> devIds, ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.RelationUpdateBean> callback);

    /** The outcome of a task started by requestPutDeviceInArea(projectId, ...). */
    void getAddGroupResult(String taskId, ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean> callback);

    /** Takes the devices out of their area groups (locally, then in the cloud); the listener gets the groups. */
    void removeDeviceFromAreaGroupByLocal(List<String> devIds, DefaultDeviceTransferListener listener);
}
