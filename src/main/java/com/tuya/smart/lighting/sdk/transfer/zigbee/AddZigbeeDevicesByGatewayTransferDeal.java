package com.tuya.smart.lighting.sdk.transfer.zigbee;

import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.sdk.transfer.BaseTransferDeal;

import java.util.List;

/**
 * Zigbee sub-devices join a group through their gateway, which the cloud bind that follows
 * commands: each device of a filter group is recorded as bound to the target group.
 */
public class AddZigbeeDevicesByGatewayTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    public AddZigbeeDevicesByGatewayTransferDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(gid, areaId, devIds, transferListener);
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        transferListener.onTransferStateChanged(40);
        if (filterGroups != null) {
            for (FilterGroup filterGroup : filterGroups) {
                if (filterGroup == null || filterGroup.getCanBeAddedGroup() == null || filterGroup.getDevices() == null) {
                    continue;
                }
                for (ComplexDeviceBean device : filterGroup.getDevices()) {
                    filterGroup.addBindSucessDevice(filterGroup.getCanBeAddedGroup().getId(), device);
                }
            }
        }
        getNextDeal().onDeal(filterGroups);
        return DEAL_WAITING_FOR;
    }

    @Override
    public void onCancel() {
    }
}
