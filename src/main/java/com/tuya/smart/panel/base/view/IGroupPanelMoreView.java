package com.tuya.smart.panel.base.view;

/**
 * The "more" page of a group panel: the group's name and device count.
 */
public interface IGroupPanelMoreView extends IPanelMoreView {
    void updateDeviceCount(int count);

    void updatePanelName(String name);
}
