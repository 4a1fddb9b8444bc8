/*
 * Records every device to delete in each filter group as removed from that group's target group,
 * then passes the same list to the next deal in the same call. No device is actually contacted,
 * and nothing waits on a callback. A group is skipped if it is null, has no target group or has no
 * delete list. The step keeps no state, so onCancel has nothing to undo.
 */
package com.tuya.smart.lighting.sdk.transfer.zigbee;

import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.sdk.transfer.BaseTransferDeal;

import java.util.List;

/**
 * Zigbee sub-devices leave a group through their gateway, which the cloud unbind that follows
 * commands: each device to delete is recorded as removed from the target group.
 */
public class RemoveZigbeeDevicesByGatewayTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    public RemoveZigbeeDevicesByGatewayTransferDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(gid, areaId, devIds, transferListener);
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        // A null list marks nothing but is still handed on below.
        if (filterGroups != null) {
            for (FilterGroup filterGroup : filterGroups) {
                if (filterGroup == null || filterGroup.getCanBeAddedGroup() == null || filterGroup.getNeedDeleteDevices() == null) {
                    continue;
                }
                for (ComplexDeviceBean device : filterGroup.getNeedDeleteDevices()) {
                    // Keyed by the target group's id, the key the later step uses to look the
                    // removed devices up.
                    filterGroup.addRemoveSucessDevice(filterGroup.getCanBeAddedGroup().getId(), device);
                }
            }
        }
        // Reached on every path, including when filterGroups is null.
        getNextDeal().onDeal(filterGroups);
        return DEAL_WAITING_NEXT;
    }

    @Override
    public void onCancel() {
    }
}
