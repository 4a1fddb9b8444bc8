/*
 * Declares what the sub-area list screen calls on its presenter: loading the project and its
 * areas, switching and dimming one area or the whole project, handling device list change events,
 * choosing an area from the drop-down, and opening device, area, chart and project pages, plus an
 * onDestroy call.
 */
package com.tuya.smart.lighting.presenter;

import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.bean.DeviceListChangedEvent;

/**
 * What the sub-area list screen asks of its presenter.
 */
public interface IAreaControlPresenter {

    void addDevice();

    void requestProjectDetail();

    void requestAreaBeanListById();

    void setSwitch(AreaBeanWrapper areaBeanWrapper, boolean open);

    void onEvent(DeviceListChangedEvent event);

    void onDropDownMenuClick();

    void toggleSelectedArea(String name, long areaId);

    void setGroupSwitch();

    void setAreaBrightness(AreaBeanWrapper areaBeanWrapper, int value);

    void setProjectBrightness(int value);

    void gotoAreaDeviceListPage(boolean group, boolean errorTagClicked, AreaBeanWrapper areaBeanWrapper);

    void showBottomDialog(boolean group, AreaBeanWrapper areaBeanWrapper);

    void gotoAreaListPage();

    void gotoLightingChart();

    void gotoChildrenAreaListPage(AreaBeanWrapper areaBeanWrapper);

    void switchProject();

    void onDestroy();

    void gotoAreaPageById(AreaBeanWrapper areaBeanWrapper);
}
