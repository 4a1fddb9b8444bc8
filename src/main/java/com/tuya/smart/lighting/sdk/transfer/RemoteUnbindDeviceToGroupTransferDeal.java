/*
 * Walks a copy of the filter groups one at a time, sending each group's remove-success devices to
 * the cloud through the inherited mGroupModel.editGroupDevices. The next group is started only
 * from that request's callback, so at most one request is in flight. A group is skipped when it is
 * null, has no target group, or yields no device ids. Once the copy is drained, the original list,
 * kept in the inherited filterGroups field, goes to the next deal. For example, with three groups
 * where the second fails: group 1 succeeds, group 2's devices get error type 60 and are reported,
 * group 3 is sent, and then the next deal receives all three groups.
 */
package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the devices removed from each filter group's target group out of it in the cloud, one
 * group at a time; a failure marks them with error type 60 and the walk goes on.
 */
public class RemoteUnbindDeviceToGroupTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    public RemoteUnbindDeviceToGroupTransferDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(gid, areaId, devIds, transferListener);
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        transferListener.onTransferStateChanged(60);
        // Stored so the final hand-off passes on the caller's full list, not the drained copy.
        this.filterGroups = filterGroups;
        if (filterGroups != null && filterGroups.size() > 0) {
            // A copy, because the walk removes entries from the head of the list it is given.
            unbindDevicesByCloud(new ArrayList<>(filterGroups));
            return DEAL_WAITING_FOR;
        }
        // A null or empty list skips the cloud entirely and is passed straight on.
        getNextDeal().onDeal(filterGroups);
        return DEAL_WAITING_NEXT;
    }

    private void unbindDevicesByCloud(final ArrayList<FilterGroup> tempGroups) {
        // End of the walk, reached from the last callback or from a skip.
        if (tempGroups.size() <= 0) {
            getNextDeal().onDeal(filterGroups);
            return;
        }
        final FilterGroup firstGroup = tempGroups.remove(0);
        if (firstGroup == null || firstGroup.getCanBeAddedGroup() == null) {
            unbindDevicesByCloud(tempGroups);
            return;
        }
        final GroupBean groupBean = firstGroup.getCanBeAddedGroup();
        // The remove-success map is keyed by the target group's id, so only devices recorded
        // against this group are sent.
        final List<ComplexDeviceBean> devices = firstGroup.getRemoveSuccessDeviceBeans().get(groupBean.getId());
        final List<String> ids = getDevIds(devices);
        if (ids.isEmpty()) {
            unbindDevicesByCloud(tempGroups);
            return;
        }
        mGroupModel.editGroupDevices(groupBean.getId(), false, ids, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // A failure marks every device of the group and reports the group's ids together,
                // then the walk still continues with the remaining groups.
                for (ComplexDeviceBean device : devices) {
                    if (device != null) {
                        device.setErrorType(60);
                    }
                }
                transferListener.removeDeviceFromGroupByCloudError(groupBean.getId(), ids, bizResponse.getErrorMsg(), bizResponse.getErrorCode());
                unbindDevicesByCloud(tempGroups);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                unbindDevicesByCloud(tempGroups);
            }
        });
    }

    @Override
    public void onCancel() {
    }
}
