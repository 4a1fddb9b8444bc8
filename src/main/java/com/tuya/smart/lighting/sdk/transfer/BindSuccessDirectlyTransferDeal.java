package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.List;

/**
 * Wi-Fi groups have no local bind: every device of a filter group counts as bound to its target
 * group, so the cloud bind that follows sends them all.
 */
class BindSuccessDirectlyTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    public BindSuccessDirectlyTransferDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener transferListener) {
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
