/*
 * Chain step that asks the cloud to remove devices from every group listed in each filter group's
 * map of removed devices, keyed by group id. Requests run one after another. An inner walk drains
 * a copy of one filter group's map; an outer walk then drops that filter group and moves on. When
 * both are empty, the original list goes to the next step's onDeal. A failed removal marks the
 * devices and tells the listener but does not stop the walk.
 */
package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RemoteRemoveDeviceFromGroupTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    public RemoteRemoveDeviceFromGroupTransferDeal(long tmpOldTransfer2NewGroupId, long tmpNewTransferGroupId,
                                                   List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(tmpOldTransfer2NewGroupId, tmpNewTransferGroupId, devIds, transferListener);
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        // Reports progress value 60 when this step starts.
        transferListener.onTransferStateChanged(60);
        this.filterGroups = filterGroups;
        if (filterGroups != null && filterGroups.size() > 0) {
            final ArrayList<FilterGroup> tempFilterGroups = new ArrayList<>(filterGroups);
            removeDeviceFromGroupByCloud(tempFilterGroups);
            return DEAL_WAITING_FOR;
        }
        getNextDeal().onDeal(filterGroups);
        return DEAL_WAITING_NEXT;
    }


    /**
     * 通过云端接口移除设备与群组的关系
     *
     * @param tempFilterGroups
     */
    private void removeDeviceFromGroupByCloud(final ArrayList<FilterGroup> tempFilterGroups) {
        // Also accepts null. The base case hands the original list, not the drained copy, to the
        // next step.
        if (tempFilterGroups == null || tempFilterGroups.size() <= 0) {
            getNextDeal().onDeal(filterGroups);
            return;
        }
        FilterGroup firstGroup = tempFilterGroups.get(0);
        if (firstGroup == null
                || firstGroup.getRemoveSuccessDeviceBeans() == null || firstGroup.getRemoveSuccessDeviceBeans().size() <= 0) {
            tempFilterGroups.remove(firstGroup);
            removeDeviceFromGroupByCloud(tempFilterGroups);
            return;
        }
        // The map is copied so draining it leaves the filter group's own map intact; the
        // area-saving step shown reads that same map.
        removeRelationFromGroup(firstGroup, tempFilterGroups, new HashMap<Long, List<ComplexDeviceBean>>(firstGroup.getRemoveSuccessDeviceBeans()));
    }

    /**
     * 访问云端接口，移除设备与所有群组之间的关联关系，需要便利执行
     *
     * @param firstGroup
     * @param tempFilterGroups
     */
    private void removeRelationFromGroup(final FilterGroup firstGroup, final ArrayList<FilterGroup> tempFilterGroups,
                                         final HashMap<Long, List<ComplexDeviceBean>> removeDevices) {
        if (removeDevices == null || removeDevices.size() <= 0) {
            tempFilterGroups.remove(firstGroup);
            removeDeviceFromGroupByCloud(tempFilterGroups);
            return;
        }
        // Takes whichever entry the HashMap iterator yields first, so the order across group ids
        // is unspecified.
        final Map.Entry<Long, List<ComplexDeviceBean>> longListEntry = removeDevices.entrySet().iterator().next();
        final Long groupId = longListEntry.getKey();
        final List<ComplexDeviceBean> devices = longListEntry.getValue();
        final List<String> devIds = getDevIds(devices);
        // An entry with group id 0 is dropped without any request, and the walk continues
        // synchronously.
        if (groupId == 0) {
            removeDevices.remove(groupId);
            removeRelationFromGroup(firstGroup, tempFilterGroups, removeDevices);
        } else {
            // false selects removing the listed devices from the group.
            mGroupModel.editGroupDevices(groupId, false, devIds, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    for (ComplexDeviceBean tempDeviceBean : devices) {
                        if (tempDeviceBean == null) {
                            continue;
                        }
                        // Each non-null bean in the failed entry is marked with error type 20.
                        tempDeviceBean.setErrorType(20);
                    }
                    transferListener.removeDeviceFromGroupByCloudError(groupId, devIds, bizResponse.getErrorMsg(), bizResponse.getErrorCode());

                    // The entry is removed on both failure and success before recursing, so each
                    // group id is tried once.
                    removeDevices.remove(groupId);
                    removeRelationFromGroup(firstGroup, tempFilterGroups, removeDevices);

                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    removeDevices.remove(groupId);
                    removeRelationFromGroup(firstGroup, tempFilterGroups, removeDevices);
                }
            });
        }
    }

    @Override
    public void onCancel() {

    }
}
