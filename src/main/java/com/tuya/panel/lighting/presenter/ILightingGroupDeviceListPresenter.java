/*
 * Declares the presenter calls for a lighting group's device list: creating groups by name or by
 * pvdId, querying the list and editing.
 */
package com.tuya.panel.lighting.presenter;

public interface ILightingGroupDeviceListPresenter {

    void addGroup(String groupName);

    void createWifiGroup(String groupName);

    void createMeshGroup(String pvdId);

    void createZigbeeGatewayGroup(String pvdId);

    void queryGroupDeviceList();

    void editGroup();
}
