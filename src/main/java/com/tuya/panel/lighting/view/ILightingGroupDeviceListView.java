/*
 * Declares what a lighting group device list screen offers its presenter: list updates and
 * refresh, a title, loading indicators, closing, and reading back the current items as
 * HierarchyDataBean entries.
 */
package com.tuya.panel.lighting.view;

import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.uispecs.component.controller.HierarchyDataBean;

import java.util.List;

public interface ILightingGroupDeviceListView {
    void updateDeviceList(List<GroupDeviceBean> deviceList);

    void setTitle(String titleName);

    void refreshList();

    List<HierarchyDataBean> getDeviceList();

    void finishActivity();

    void loadStart();

    void loadFinish();
}
