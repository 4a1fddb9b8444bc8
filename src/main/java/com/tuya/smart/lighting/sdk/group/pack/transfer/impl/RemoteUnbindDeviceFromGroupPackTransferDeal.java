/*
 * Removes devices from cloud groups. For each FilterGroup, the removeSuccessDeviceBeans map gives
 * group ids and their devices, and each entry is sent to GroupModel.editGroupDevices. Only one
 * request is in flight at a time: unbindDevicesToGroupByCloud steps through the groups,
 * removeRelationFromGroupByCloud steps through one group's map, and each callback starts the next
 * step. When every group is done, the original list goes to the next deal. Each device is marked
 * with errorType 100 on success or 60 on failure, and a failure does not stop the chain.
 */
package com.tuya.smart.lighting.sdk.group.pack.transfer.impl;

import com.tuya.sdk.device.model.GroupModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.group.pack.transfer.BaseGroupPackDeal;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 将设备从云端分组包中删除.
 *
 */
public class RemoteUnbindDeviceFromGroupPackTransferDeal extends BaseGroupPackDeal<List<FilterGroup>> {


    public RemoteUnbindDeviceFromGroupPackTransferDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener listener) {
        super(gid, areaId, devIds, listener);
    }


    @Override
    public int onDeal(List<FilterGroup> groups) {
        // Progress 60 is reported even when there is nothing to unbind.
        transferListener.onTransferStateChanged(60);
        // The original list is kept here so that the end of the recursion forwards every group,
        // not the emptied working copy.
        filterGroups = groups;
        // Unlike the create deal's skip, this still calls the next deal before returning 2.
        if(groups == null || groups.size() <= 0) {
            getNextDeal().onDeal(groups);
            return 2;
        }
        // A copy is passed because the recursion removes each finished group from it.
        unbindDevicesToGroupByCloud(new ArrayList<>(groups));
        return 0;
    }

    @Override
    public void onCancel() {

    }

    private void unbindDevicesToGroupByCloud(ArrayList<FilterGroup> filterGroups) {

        // All groups are handled, so the stored original list moves on.
        if (filterGroups.size() <= 0) {
            getNextDeal().onDeal(this.filterGroups);
            return;
        }

        FilterGroup filterGroup = filterGroups.get(0);
        // Groups that are null or have no removed devices are dropped without any request.
        if (filterGroup == null || filterGroup.getRemoveSuccessDeviceBeans() == null || filterGroup.getRemoveSuccessDeviceBeans().size() <= 0) {
            //移除
            filterGroups.remove(filterGroup);
            unbindDevicesToGroupByCloud(filterGroups);
            return;
        }

        // The map is copied because entries are removed as they finish, which leaves the group's
        // own map untouched.
        removeRelationFromGroupByCloud(filterGroups, filterGroup, new HashMap<>(filterGroup.getRemoveSuccessDeviceBeans()));
    }


    private void removeRelationFromGroupByCloud(final ArrayList<FilterGroup> filterGroups, final FilterGroup filterGroup, final Map<Long, List<ComplexDeviceBean>> map) {
        // An empty map means this group is finished, so it is dropped and the next group starts.
        if(map == null || map.isEmpty()) {
            filterGroups.remove(filterGroup);
            unbindDevicesToGroupByCloud(filterGroups);
            return;
        }

        Iterator<Map.Entry<Long, List<ComplexDeviceBean>>> iterator = map.entrySet().iterator();

        if (!iterator.hasNext()) {
            filterGroups.remove(filterGroup);
            unbindDevicesToGroupByCloud(filterGroups);
            return;
        }

        // Whichever entry comes first is sent, then removed. For example, {7: [a, b], 9: [c]}
        // sends [a, b] to group 7, then [c] to group 9.
        Map.Entry<Long, List<ComplexDeviceBean>> entry = iterator.next();
        final Long groupId = entry.getKey();
        final List<ComplexDeviceBean> needRemoveFromGroupDevs = entry.getValue();
        List<String> devIds = getDevIds(needRemoveFromGroupDevs);
        // An entry that yields no device ids is dropped without any cloud request.
        if (devIds.isEmpty()) {
            map.remove(groupId);
            removeRelationFromGroupByCloud(filterGroups, filterGroup, map);
            return;
        }
        final List<String> finalDevIds = devIds;
        GroupModel groupModel = new GroupModel();
        // Called with false for this unbind. The next entry is only started from inside the
        // callback, which keeps the requests in sequence.
        groupModel.editGroupDevices(groupId, false, devIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                for (ComplexDeviceBean dev : needRemoveFromGroupDevs) {
                    if (dev == null) {
                        continue;
                    }
                    // A failed group marks its devices 60, reports the group id, ids and error
                    // through the listener, and carries on with the remaining entries.
                    dev.setErrorType(60);
                }
                //去除设备
                map.remove(groupId);
                //回调失败的原因
                transferListener.bindDeviceToGroupByGroupError(groupId, finalDevIds, businessResponse.getErrorMsg(), businessResponse.getErrorCode());
                //下一个
                removeRelationFromGroupByCloud(filterGroups, filterGroup, map);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                //云端解绑成功
                for (ComplexDeviceBean dev : needRemoveFromGroupDevs) {
                    if (dev == null) {
                        continue;
                    }
                    // Success marks each device of the entry 100 before moving to the next entry.
                    dev.setErrorType(100);
                }
                //去除设备
                map.remove(groupId);
                //下一个
                removeRelationFromGroupByCloud(filterGroups, filterGroup, map);
            }
        });
    }



}
