/*
 * Chain step that asks the cloud to add devices to groups, one filter group at a time. It handles
 * each filter group that has a target group and devices recorded as bound. Results are written
 * back onto the device beans as error types and, on success, onto the local device data. Failures
 * are reported to the listener without stopping the walk. When the private copy of the list is
 * used up, the original filter groups go to the next step's onDeal.
 */
package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class RemoteBindDeviceToGroupTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    public RemoteBindDeviceToGroupTransferDeal(long tmpOldTransfer2NewGroupId, long tmpNewTransferGroupId, List<String> devIds,
                                               DefaultDeviceTransferListener transferListener) {
        super(tmpOldTransfer2NewGroupId, tmpNewTransferGroupId, devIds, transferListener);
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        // Reports progress value 50 when this step starts.
        transferListener.onTransferStateChanged(50);
        this.filterGroups = filterGroups;
        if (filterGroups != null && filterGroups.size() > 0) {
            ArrayList<FilterGroup> tempFilterGroups = new ArrayList<>(filterGroups);
            bindDevicesToGroupByCloud(tempFilterGroups);
            return DEAL_WAITING_FOR;
        } else {
            getNextDeal().onDeal(filterGroups);
            return DEAL_WAITING_FOR;
        }
    }

    private void bindDevicesToGroupByCloud(final ArrayList<FilterGroup> tempGroups) {
        // Base case: reached after every filter group, whether its request succeeded, failed or
        // was skipped.
        if (tempGroups.size() <= 0) {
            getNextDeal().onDeal(filterGroups);
            return;
        }
        final FilterGroup firstGroup = tempGroups.get(0);
        if (firstGroup != null && firstGroup.getCanBeAddedGroup() != null
                && firstGroup.getBindSuccessDeviceBeans() != null && firstGroup.getBindSuccessDeviceBeans().size() > 0) {
            final GroupBean groupBean = firstGroup.getCanBeAddedGroup();
            // Only the device list stored under the target group's own id is bound; entries for
            // other group ids in the map are ignored here. A missing entry gives null, which
            // getDevIds turns into an empty list, so the group is skipped.
            final List<ComplexDeviceBean> devices = firstGroup.getBindSuccessDeviceBeans().get(groupBean.getId());
            final List<String> devIds = getDevIds(devices);
            if (devIds.isEmpty()) {
                tempGroups.remove(firstGroup);
                bindDevicesToGroupByCloud(tempGroups);
                return;
            }
            // true selects adding the listed devices to the group.
            mGroupModel.editGroupDevices(groupBean.getId(), true, devIds, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    // devices is non-null here because devIds was non-empty. Each non-null bean is
                    // marked with error type 50 before the listener hears about the failed group.
                    for (ComplexDeviceBean tempDeviceBean : devices) {
                        if (tempDeviceBean == null) {
                            continue;
                        }
                        tempDeviceBean.setErrorType(50);
                    }
                    transferListener.bindDeviceToGroupByGroupError(groupBean.getId(), devIds, bizResponse.getErrorMsg(), bizResponse.getErrorCode());
                    tempGroups.remove(firstGroup);
                    bindDevicesToGroupByCloud(tempGroups);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    // Marks each bean with type 100 and sets the join status of its locally held
                    // DeviceBean to 1. Devices missing from the local data, or a missing device
                    // plugin, leave only the bean mark.
                    ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                    for (ComplexDeviceBean tempDeviceBean : devices) {
                        if (tempDeviceBean == null) {
                            continue;
                        }
                        tempDeviceBean.setErrorType(100);
                        if (devicePlugin != null && devicePlugin.getDataInstance() != null) {
                            DeviceBean deviceBean = devicePlugin.getDataInstance().getDeviceBean(tempDeviceBean.devId);
                            if (deviceBean != null) {
                                deviceBean.setMasterGroupJoinStatus(1);
                            }
                        }
                    }
                    tempGroups.remove(firstGroup);
                    bindDevicesToGroupByCloud(tempGroups);
                }
            });
        } else {
            tempGroups.remove(firstGroup);
            bindDevicesToGroupByCloud(tempGroups);
        }

    }

    @Override
    public void onCancel() {

    }
}
