/*
 * Declares what the home page screen calls on its presenter: refreshing the page with a syncMesh
 * flag, configuring devices, switching and dimming an area, handling device list change events,
 * opening a bottom dialog, and going to floor, area, device list, chart and project pages. The
 * floor and device list calls each accept more than one area type: AreaBean, SimpleAreaBean or
 * AreaBeanWrapper.
 */
package com.tuya.smart.lighting.presenter;

import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.bean.DeviceListChangedEvent;
import com.tuya.smart.lighting.sdk.bean.AreaBean;

/**
 * What the home page screen asks of its presenter.
 */
public interface IHomepagePresenter {

    void showBottomDialog(boolean isAllArea, AreaBeanWrapper areaBeanWrapper);

    void configDevices();

    void refreshHomePage(boolean syncMesh);

    void setSwitch(AreaBeanWrapper areaBeanWrapper, boolean open);

    void setAreaBrightness(AreaBeanWrapper areaBeanWrapper, int progress);

    void onEvent(DeviceListChangedEvent event);

    void gotoFloorListInGroundPage(AreaBean areaBean);

    void gotoFloorListInGroundPage(SimpleAreaBean simpleAreaBean);

    void gotoFloorListInGroundPage(AreaBeanWrapper areaBeanWrapper);

    void gotoAreaDeviceListPage(boolean isAllArea, boolean isError, AreaBeanWrapper areaBeanWrapper);

    void gotoAreaDeviceListPageBySimpleArea(boolean isAllArea, boolean isError, SimpleAreaBean simpleAreaBean);

    void gotoAreaListPage();

    void gotoLightingChart();

    void switchProject();

    void onDestroy();

    void gotoAreaPageById(AreaBeanWrapper areaBeanWrapper);
}
