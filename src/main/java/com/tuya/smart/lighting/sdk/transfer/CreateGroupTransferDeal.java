/*
 * Chain step that creates a new group for each filter group that has devices but no target group
 * yet, one network request at a time. Filter groups that already have a target group, or that have
 * no devices, are skipped. The step drains a private copy of the list and recurses from each
 * success callback. When the copy is empty, it caches the groups and passes the original list to
 * the next step. A failed creation is reported through the listener, and the walk stops there.
 */
package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

class CreateGroupTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    /**
     * The name and mesh group type used for every createNewGroup call. The shorter constructor
     * keeps the empty name and type 0.
     */
    private String groupName = "";

    private int meshGroupType = 0;

    public CreateGroupTransferDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(gid, areaId, devIds, transferListener);
    }

    /**
     * Here the first two ids fill the base gid and areaId fields, which createNewGroup sends with
     * each request.
     */
    public CreateGroupTransferDeal(long tmpOldTransfer2NewGroupId, long tmpNewTransferGroupId,
                                   List<String> devIds, String groupName, int meshGroupType,DefaultDeviceTransferListener
                                           transferListener) {
        super(tmpOldTransfer2NewGroupId, tmpNewTransferGroupId, devIds, transferListener);
        this.groupName = groupName;
        this.meshGroupType = meshGroupType;
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        // Reports progress value 20 as soon as this step starts.
        transferListener.onTransferStateChanged(20);
        this.filterGroups = filterGroups;
        if (filterGroups != null && filterGroups.size() > 0) {
            // The step drains a copy, so the original list kept in filterGroups stays whole for
            // caching and for the next step.
            final ArrayList<FilterGroup> tempFilterGroups = new ArrayList<>(filterGroups);
            createNewGroup(tempFilterGroups);
            //创建新群组是多个回调
            return DEAL_WAITING_FOR;
        }
        // With no filter groups, the next step is entered directly through onDeal rather than
        // deal(), and this step still returns DEAL_WAITING_FOR.
        getNextDeal().onDeal(filterGroups);
        return DEAL_WAITING_FOR;
    }

    private void createNewGroup(final ArrayList<FilterGroup> tempGroups) {
        // Base case: every filter group has been handled, so the newly assigned groups are written
        // to the cache before moving on.
        if (tempGroups.size() <= 0) {
            addGroupsToCache(filterGroups);
            getNextDeal().onDeal(filterGroups);
            return;
        }
        final FilterGroup firstGroup = tempGroups.get(0);
        if (firstGroup != null && firstGroup.getDevices() != null && firstGroup.getDevices().size() > 0) {
            if (firstGroup.getCanBeAddedGroup() != null) {
                tempGroups.remove(firstGroup);
                createNewGroup(tempGroups);
                return;
            }
            List<ComplexDeviceBean> devices = firstGroup.getDevices();
            final List<String> devIds = getDevIds(devices);
            // Every filter group in one run is created under the same groupName; the third
            // argument is an empty string.
            mGroupModel.createNewGroup(gid, areaId, "", meshGroupType, groupName, devIds, new Business.ResultListener<GroupBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, GroupBean bizResult, String apiName) {
                    transferListener.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, GroupBean bizResult, String apiName) {
                    // When the Sig mesh list has at least one entry, the first entry's mesh id is
                    // copied onto the new group.
                    ITuyaBlueMeshPlugin blueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
                    List<SigMeshBean> sigMeshBeans = blueMeshPlugin.getSigMeshInstance().getSigMeshList();
                    if (sigMeshBeans != null && sigMeshBeans.size() > 0) {
                        bizResult.setMeshId(sigMeshBeans.get(0).getMeshId());
                    }

                    // Storing the created group as the filter group's target is what the bind step
                    // shown reads as the group to add devices to.
                    firstGroup.setCanBeAddedGroup(bizResult);
                    tempGroups.remove(firstGroup);
                    createNewGroup(tempGroups);
                }
            });
        } else {
            tempGroups.remove(firstGroup);
            createNewGroup(tempGroups);
        }
    }

    @Override
    public void onCancel() {

    }
}
