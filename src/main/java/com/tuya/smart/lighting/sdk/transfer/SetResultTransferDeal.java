/*
 * Ending step for chains that pass a list of filter groups. If a listener is set, it reports the
 * groups to it twice: directly through onResult, then wrapped in a TransferResultSummary through
 * handleResult. It then fires a group-changed event for each group's can-be-added group. It calls
 * no next deal, so the chain stops here.
 */
package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.smart.lighting.sdk.area.LightingGroupManager;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.List;

public class SetResultTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    public SetResultTransferDeal(long gid, long areaId, List<String> list, DefaultDeviceTransferListener listener) {
        super(gid, areaId, list, listener);
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        if (null != transferListener) {
            transferListener.onResult(filterGroups);
            TransferResultSummary transferResultSummary = new TransferResultSummary();
            transferResultSummary.setFilterGroups(filterGroups);
            transferListener.handleResult(transferResultSummary);
        }

        fireGroupChangeObserver(filterGroups);

        return 0;
    }

    @Override
    public void onCancel() {

    }

    /**
     * Null or empty input does nothing. The loop stops at the first null group, or the first group
     * without a can-be-added group, so the groups after it are not announced.
     */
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
