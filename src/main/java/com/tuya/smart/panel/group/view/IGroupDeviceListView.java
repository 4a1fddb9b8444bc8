package com.tuya.smart.panel.group.view;

import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.uispecs.component.controller.HierarchyDataBean;

import java.util.List;

/**
 * The screen that picks the devices of a group or group pack.
 */
public interface IGroupDeviceListView {
    /** @param mode 1 creating, 2 editing; the counts of devices to add and to remove */
    void updateDeviceNumber(int mode, int addCount, int deleteCount);

    /** Appends a page of devices, those in the group checked. */
    void updateDeviceList(List<GroupDeviceBean> deviceBeans);

    List<HierarchyDataBean> getSelectedDeviceList();

    List<HierarchyDataBean> getAllDeviceList();

    void setNextStepEnable(boolean enable);

    void loadStart();

    void loadFinish();

    void finishActivity();
}
