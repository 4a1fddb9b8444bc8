/*
 * Sets out what the home page presenter pushes to its screen: project name, control mode, group
 * switch and brightness state, area count, the area list and favourite areas, and empty views for
 * a missing project, missing buildings or no content. The presenter can also ask for the root view
 * and open an area page or the area control dialog.
 */
package com.tuya.smart.lighting.view;

import android.view.View;

import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.sdk.bean.AreaBean;

import java.util.List;

/**
 * What the home page presenter asks of its screen.
 */
public interface IHomepageControlView {

    void notifyDataChanged();

    void refreshHomePage();

    void setControlMode(String controlMode);

    void setAddDeviceEnable(boolean isEnable);

    void showEmptyProjectView(boolean isShow);

    void showEmptyBuildingsView(boolean isShow);

    void setBrightnessText(int brightness);

    void setAreaCount(int areaCount);

    void setGroupControlStatus(boolean isOpen);

    void setMaxBrightness(int maxBright);

    void setGroupBrightness(int brightness);

    /**
     * Takes the name of the controlling device group along with the area list.
     */
    void showAreaList(List<AreaBeanWrapper> deviceGroupBeans, String controlDevGroupName);

    void initRecyclerView(List<AreaBeanWrapper> list);

    void showEmptyView();

    void hideEmptyView();

    void addContentView();

    View getRootView();

    void setProjectName(String currentProjectName);

    void stopRefresh();

    void setAppBarLayoutVisible(boolean isVisible);

    void showContentView();

    /**
     * Favourite areas arrive as plain AreaBean objects, not the wrapper type the area list uses.
     */
    void showFavorList(List<AreaBean> list);

    void initFavorRecyclerView(List<AreaBean> list);

    void showAreaDpControlDialog(AreaBeanWrapper areaBeanGroup);

    /**
     * Here the control mode is a boolean flag, while setControlMode takes it as a String.
     */
    void gotoAreaListPage(long areaId, boolean controlMode);
}
