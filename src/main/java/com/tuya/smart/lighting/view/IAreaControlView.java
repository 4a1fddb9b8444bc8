/*
 * Sets out what the sub-area list presenter pushes to its screen and what it asks back. It pushes
 * the area list and drop-down entries, the group control state (open flag, brightness and its
 * maximum), counts of areas, devices and abnormal devices, the project name, an energy text, and
 * the empty or content state. It can also ask for the root view and the hosting fragment's toolbar
 * view.
 */
package com.tuya.smart.lighting.view;

import android.view.View;

import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList;

import java.util.List;

/**
 * What the sub-area list presenter asks of its screen.
 */
public interface IAreaControlView {

    void addDeviceEnable(boolean result);

    void notifyDataChanged();

    void getAreaList();

    /**
     * The entries carry String values; selectedAreaId is passed alongside them as a separate id.
     */
    void showDropDownMenu(List<MultiLevelList.Entry<String>> list, long selectedAreaId);

    /**
     * Gives the presenter the hosting page's toolbar and title controls through
     * IAreaControlFragmentView.
     */
    IAreaControlFragmentView getFragmentView();

    void onDropDownMenuClick();

    void setAreaCount(int areaCount);

    void setGroupControlStatus(boolean isOpen);

    void setBrightnessText(int brightness);

    void setGroupBrightness(int progress);

    void setMaxBrightness(int maxProgress);

    void setTotalDeviceCount(int count);

    void setAbnormalDeviceCount(int count);

    void showAreaDpControlDialog(AreaBeanWrapper wrapper);

    void showSubAreaList(AreaBeanWrapper setting, List<AreaBeanWrapper> list);

    void setAppBarLayoutVisible(boolean visible);

    void setControlView(AreaBeanWrapper setting);

    void initRecyclerView(List<AreaBeanWrapper> list);

    /**
     * The caller supplies the layout id, so each caller picks the look of the empty state.
     */
    void showEmptyView(int layoutId);

    void hideEmptyView();

    void addContentView();

    View getRootView();

    void setProjectName(String projectName);

    void setEnergyConsume(String energy);

    void stopRefresh();

    void gotoChildrenAreaListPage(AreaBeanWrapper setting);

    void showContentView();

    /**
     * Deprecated, so callers get a compiler warning; the interface itself names no replacement.
     */
    @Deprecated
    void showDeviceListFragment(long areaId, boolean isFromCreate);
}
