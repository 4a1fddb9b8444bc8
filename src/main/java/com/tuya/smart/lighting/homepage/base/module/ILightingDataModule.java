/*
 * Interface for the lighting pages' data, with three kinds of members: requests whose results come
 * back through listeners and callbacks, getters that return a value at once without a callback,
 * and light commands. Most commands come in two overloads, one for an AreaBeanWrapper and one for
 * a GroupPackBeanWrapper, so callers pick the overload by the kind of wrapper they hold.
 */
package com.tuya.smart.lighting.homepage.base.module;

import com.tuya.smart.home.sdk.bean.AreaSetting;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.bean.scene.DeviceListParams;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.bean.AreaBeanDps;
import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.bean.GroupPackBeanWrapper;
import com.tuya.smart.lighting.sdk.api.IAreaLevelsRequestListener;
import com.tuya.smart.lighting.sdk.api.IAreaRequestListener;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.bean.LightingDeviceListBean;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * The data behind the lighting pages: the current project's areas, their light state and the
 * commands sent to them.
 */
public interface ILightingDataModule {

    void requestAreaLevels(IAreaLevelsRequestListener listener);

    void requestCurrentProjectInfo(boolean refreshMeshInfo);

    boolean isAddDeviceEnable();

    /**
     * The switch and brightness commands take a project id as well as the wrapper, while the
     * temperature, colour, scene and mode commands take only the wrapper.
     */
    void setSwitch(long projectId, AreaBeanWrapper areaBeanWrapper, boolean on, IResultCallback callback);

    void setSwitch(long projectId, GroupPackBeanWrapper groupPackBeanWrapper, boolean on, IResultCallback callback);

    /**
     * Takes the same arguments as the area overload of setSwitch, but it is a separate entry point
     * with its own name.
     */
    void setSwitchByClound(long projectId, AreaBeanWrapper areaBeanWrapper, boolean on, IResultCallback callback);

    void setBrightness(long projectId, AreaBeanWrapper areaBeanWrapper, int value, IResultCallback callback);

    void setBrightness(long projectId, GroupPackBeanWrapper groupPackBeanWrapper, int value, IResultCallback callback);

    void setTemperature(AreaBeanWrapper areaBeanWrapper, int value, IResultCallback callback);

    void setTemperature(GroupPackBeanWrapper groupPackBeanWrapper, int value, IResultCallback callback);

    void setColorData(AreaBeanWrapper areabeanWrapper, String colorData, IResultCallback callback);

    void setColorData(GroupPackBeanWrapper groupPackBeanWrapper, String colorData, IResultCallback callback);

    void requestProjectDetail(long projectId);

    /**
     * There are two overloads: this one takes no listener, and the next one reports its result to
     * an IAreaRequestListener.
     */
    void requestAreaBeanListById(long projectId);

    void requestAreaBeanListById(long projectId, IAreaRequestListener callback);

    void toggleAreaSetting(long projectId, AreaSetting areaSetting);

    List<AreaBeanWrapper> getAreaBeanList();

    AreaBeanWrapper getGroupAreaBean();

    AreaBeanDps getAreaBeanDps(AreaBean areaBean);

    LightDefaultSceneType getSceneStatus(AreaBeanWrapper areaBeanWrapper);

    void setSceneStatus(AreaBeanWrapper areaBeanWrapper, LightDefaultSceneType lightDefaultSceneType, IResultCallback callback);

    void setSceneStatus(GroupPackBeanWrapper groupPackBeanWrapper, LightDefaultSceneType lightDefaultSceneType, IResultCallback callback);

    AreaBean getAreaBeanById(long areaId);

    void setDpMode(AreaBeanWrapper areaBeanWrapper, AreaDpMode dpModel, IResultCallback callback);

    void setDpMode(GroupPackBeanWrapper groupPackBeanWrapper, AreaDpMode dpModel, IResultCallback callback);

    /**
     * This overload returns the bean directly, while the overload below hands it to an
     * ITuyaResultCallback.
     */
    SimpleAreaBean getSimpleAreaBeanById(long areaId);

    void getSimpleAreaBeanById(long areaId, ITuyaResultCallback callback);

    /**
     * The device list comes back through the callback, typed as LightingDeviceListBean.
     */
    void requestDeviceList(DeviceListParams deviceListParams, ITuyaResultCallback<LightingDeviceListBean> callback);

    void onDestroy();
}
