/*
 * Ending step for chains whose previous deal passes a TransferResultSummary, such as the
 * area-saving step of the full move chain. It only hands the summary to the listener, if one is
 * set, and calls no next deal.
 */
package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.smart.lighting.sdk.area.LightingGroupManager;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.List;

public class SetSummaryResultTransferDeal extends BaseTransferDeal<TransferResultSummary> {

    public SetSummaryResultTransferDeal(DefaultDeviceTransferListener listener) {
        // Uses no group, area or device list, so it passes -1, -1 and null to the base.
        super(-1,-1, null, listener);
    }

    @Override
    public int onDeal(TransferResultSummary summary) {
        if (null != transferListener) {
            transferListener.handleResult(summary);
        }

        return 0;
    }

    @Override
    public void onCancel() {

    }

    private void fireGroupChangeObserver(List<FilterGroup> filterGroups) {
        if (filterGroups == null || filterGroups.size() <= 0) {
            return;
        }
        for (FilterGroup filterGroup : filterGroups) {
            if (filterGroup == null || filterGroup.getCanBeAddedGroup() == null) {
                return;
            }
            LightingGroupManager.getInstance().fireGroupInfoChanged(filterGroup.getCanBeAddedGroup().getId());
        }
    }
}
