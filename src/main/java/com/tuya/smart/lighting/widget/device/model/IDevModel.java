/*
 * Contract for the device-list model. Callers pick a label or all items, control whether
 * categories and virtual devices are shown, and page in more devices. They can also rename and
 * switch devices. Category data and titles come back through async callbacks, or from the last
 * loaded copies via getOldDataBeans and getOldTitleBeans.
 */
package com.tuya.smart.lighting.widget.device.model;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.widget.device.bean.CategoryUIDataBean;
import com.tuya.smart.lighting.widget.device.bean.CategoryUITitleBean;
import com.tuya.smart.lighting.widget.device.bean.IClientUiBean;
import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IDevModel {


    /**
     * These codes run from 100 to 105, which keeps them apart from ISceneModel's 200 when both
     * models post to handlers.
     */
    int MSG_UPDATE_DATA = 100;

    int MSG_EDIT_NAME_SUC = 101;
    int MSG_EDIT_NAME_FAIL = 102;
    int MSG_SWITCH_SUC = 103;
    int MSG_SWITCH_FAIL = 104;
    int MSG_NOTIFY_DATA_CHANGED = 105;

    /**
     * 设置仅显示标签
     */
    void chooseLabel(Label label);

    /**
     * 选择全部
     */
    void chooseAllItem();

    void setNeedReload(boolean mNeedReload);

    void onSwitchClick(String devId, boolean isChecked, String switchCode);

    /**
     * 隐藏只有单个dev的分类
     */
    void hideCategoryWithOne();

    /**
     * 设置是否显示虚拟设备
     */
    void needVirtualDevice(boolean need);

    /**
     * 隐藏所有的分类
     */
    void hideAllCategory();

    void setAreaBean(AreaBean areaBean);

    void getUIDataBeans(ITuyaResultCallback<List<CategoryUIDataBean>> callback);

    void getUITitleBeans(ITuyaResultCallback<List<CategoryUITitleBean>> callback);


    List<CategoryUIDataBean> getOldDataBeans();

    List<CategoryUITitleBean> getOldTitleBeans();

    void editDevName(String devId, String newDevName);

    void loadMoreData(String lastItemDevId, List<DeviceBean> deviceBean, boolean isRemove, ITuyaResultCallback<List<IClientUiBean>> callback);

    void clearCacheDevices();

    void updateData(List<DeviceBean> deviceBeans);

    /**
     * Overload of the update above that takes a label in addition to the device list.
     */
    void updateData(List<DeviceBean> deviceBeans, Label label);
}
