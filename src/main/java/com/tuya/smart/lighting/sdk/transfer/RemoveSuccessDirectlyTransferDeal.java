package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.List;

/**
 * Wi-Fi groups have no local removal: every device to delete counts as removed from the target
 * group, so the cloud unbind that follows sends them all.
 */
class RemoveSuccessDirectlyTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    public RemoveSuccessDirectlyTransferDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(gid, areaId, devIds, transferListener);
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        if (filterGroups != null) {
            for (FilterGroup filterGroup : filterGroups) {
                if (filterGroup == null || filterGroup.getCanBeAddedGroup() == null || filterGroup.getNeedDeleteDevices() == null) {
                    continue;
                }
                for (ComplexDeviceBean device : filterGroup.getNeedDeleteDevices()) {
                    filterGroup.addRemoveSucessDevice(filterGroup.getCanBeAddedGroup().getId(), device);
                }
            }
        }
        getNextDeal().onDeal(filterGroups);
        return DEAL_WAITING_NEXT;
    }

    @Override
    public void onCancel() {
    }
}
