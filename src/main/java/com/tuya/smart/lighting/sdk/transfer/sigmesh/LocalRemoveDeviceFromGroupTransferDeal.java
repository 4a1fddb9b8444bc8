/*
 * Removes devices from the SIG mesh groups they have joined, over the local mesh, as one step in a
 * transfer chain. onDeal keeps the full FilterGroup list and walks a copy group by group. Inside
 * each group it walks a device list, and for each device it calls removeDevice once for every
 * joined group, waiting for each callback before the next call. Each outcome is stored on the
 * FilterGroup through handleRemoveDeviceResult, and when all groups are done the full list goes to
 * the next step.
 */
package com.tuya.smart.lighting.sdk.transfer.sigmesh;

import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.sdk.transfer.BaseTransferDeal;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class LocalRemoveDeviceFromGroupTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    /**
     * Selects which device list is walked: 0 uses getDevices and any other value uses
     * getNeedDeleteDevices. The four-argument constructor leaves it at 0.
     */
    private int deviceSource = 0;
    private final ITuyaBlueMeshPlugin tuyaBlueMeshPlugin;

    public LocalRemoveDeviceFromGroupTransferDeal(long oldGId, long newGId,
            List<String> devIds, int deviceSource, DefaultDeviceTransferListener transferListener) {
        super(oldGId, newGId, devIds, transferListener);
        this.deviceSource = deviceSource;
        tuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
    }

    public LocalRemoveDeviceFromGroupTransferDeal(long oldGId, long newGId,
            List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(oldGId, newGId, devIds, transferListener);
        tuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        transferListener.onTransferStateChanged(30);
        this.filterGroups = filterGroups;
        if (filterGroups != null && filterGroups.size() > 0) {

            addGroupsToCache(filterGroups);
            // Copied so the walk can drop groups without changing the list stored in filterGroups,
            // which is what the next step receives.
            ArrayList<FilterGroup> tempFilterGroupsBeans = new ArrayList<>(filterGroups);
            if (deviceSource == 0) {
                removeDeviceFromGroupLocal(tempFilterGroupsBeans);
            }else{
                removeDeviceFromGroupLocal2(tempFilterGroupsBeans);
            }
            return 0;
        } else {
            getNextDeal().onDeal(filterGroups);
            // A null or empty list is handed on directly, and this path returns 2 rather than 0.
            return 2;
        }
    }


    private void removeDeviceFromGroupLocal(ArrayList<FilterGroup> filterGroupBeans) {
        if (filterGroupBeans != null && filterGroupBeans.size() > 0) {
            FilterGroup filterGroup = filterGroupBeans.get(0);
            if (filterGroup != null && filterGroup.getDevices() != null && filterGroup.getDevices().size() > 0) {
                List<ComplexDeviceBean> devices = filterGroup.getDevices();
                ArrayList<ComplexDeviceBean> tempComplexDeviceBeans = new ArrayList<>(devices);
                removeDevices(filterGroupBeans, filterGroup, tempComplexDeviceBeans);
            } else {
                filterGroupBeans.remove(filterGroup);
                removeDeviceFromGroupLocal(filterGroupBeans);
            }
        } else {
            getNextDeal().onDeal(this.filterGroups);
        }
    }

    private void removeDeviceFromGroupLocal2(ArrayList<FilterGroup> filterGroupBeans) {
        if (filterGroupBeans != null && filterGroupBeans.size() > 0) {
            FilterGroup filterGroup = filterGroupBeans.get(0);
            // This is the same walk as removeDeviceFromGroupLocal, but over getNeedDeleteDevices.
            // A group whose list is null or empty is dropped with nothing recorded.
            if (filterGroup != null && filterGroup.getNeedDeleteDevices() != null && filterGroup.getNeedDeleteDevices().size() > 0) {
                List<ComplexDeviceBean> devices = filterGroup.getNeedDeleteDevices();
                ArrayList<ComplexDeviceBean> tempComplexDeviceBeans = new ArrayList<>(devices);
                removeDevices(filterGroupBeans, filterGroup, tempComplexDeviceBeans);
            } else {
                filterGroupBeans.remove(filterGroup);
                removeDeviceFromGroupLocal2(filterGroupBeans);
            }
        } else {
            getNextDeal().onDeal(this.filterGroups);
        }
    }

    private void removeDevices(ArrayList<FilterGroup> filterGroupBeans, FilterGroup filterGroup, ArrayList<ComplexDeviceBean> tempComplexDeviceBeans) {
        if (tempComplexDeviceBeans != null && tempComplexDeviceBeans.size() > 0) {
            ComplexDeviceBean mComplexDeviceBean = tempComplexDeviceBeans.get(0);
            if (mComplexDeviceBean.getJoinedGroups() != null && mComplexDeviceBean.getJoinedGroups().size() > 0) {
                // The joined groups are copied so each finished removal drops an entry from the
                // copy only, leaving the device's own list intact.
                ArrayList<GroupBean> tempJoinedGroups = new ArrayList<>(mComplexDeviceBean.getJoinedGroups());
                removeDeviceFromGroup(filterGroupBeans, filterGroup, mComplexDeviceBean, tempJoinedGroups, tempComplexDeviceBeans);
            } else {
                // A device with no joined groups counts as removed and is recorded under gid 0.
                handleRemoveDeviceResult(true, filterGroup, 0, mComplexDeviceBean);
                tempComplexDeviceBeans.remove(mComplexDeviceBean);
                removeDevices(filterGroupBeans, filterGroup, tempComplexDeviceBeans);
            }
        } else {
            filterGroupBeans.remove(filterGroup);
            // Returns to whichever group walk deviceSource selected, so the two walks never mix.
            if (deviceSource == 0) {
                removeDeviceFromGroupLocal(filterGroupBeans);
            }else{
                removeDeviceFromGroupLocal2(filterGroupBeans);
            }
        }
    }

    private void removeDeviceFromGroup(ArrayList<FilterGroup> filterGroupBeans, FilterGroup filterGroup, ComplexDeviceBean complexDeviceBean, ArrayList<GroupBean> tempJoinedGroups, ArrayList<ComplexDeviceBean> tempComplexDeviceBeans) {
        // Example: device d has joined [g1, g2]. removeDevice(d) runs on g1, and its callback
        // records the result under g1 and drops g1. The same happens for g2. The copy is then
        // empty, so d is dropped and removeDevices moves to the next device.
        if (complexDeviceBean != null && tempJoinedGroups.size() > 0) {
            GroupBean groupBean = tempJoinedGroups.get(0);
            ITuyaBlueMeshGroup tuyaBlueMeshGroup = tuyaBlueMeshPlugin.newSigMeshGroupInstance(groupBean.getId());
            if (tuyaBlueMeshGroup!=null){
                tuyaBlueMeshGroup.removeDevice(complexDeviceBean.getDevId(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // Error code 13015 gives error type 45 and any other code gives 40. The
                        // failure is recorded under this group's id, and the walk continues with
                        // the device's next group.
                        if (TextUtils.equals(code,"13015")){
                            complexDeviceBean.setErrorType(45);
                        }else{
                            complexDeviceBean.setErrorType(40);
                        }
                        handleRemoveDeviceResult(false, filterGroup, groupBean.getId(), complexDeviceBean);
                        tempJoinedGroups.remove(groupBean);
                        removeDeviceFromGroup(filterGroupBeans, filterGroup, complexDeviceBean, tempJoinedGroups, tempComplexDeviceBeans);
                    }

                    @Override
                    public void onSuccess() {
                        handleRemoveDeviceResult(true, filterGroup, groupBean.getId(), complexDeviceBean);
                        tempJoinedGroups.remove(groupBean);
                        removeDeviceFromGroup(filterGroupBeans, filterGroup, complexDeviceBean, tempJoinedGroups, tempComplexDeviceBeans);
                    }
                });
            }else {
                // When no group handle can be made, the walk ends here. The full stored list goes
                // to the next step, and the remaining groups and devices of this step are not
                // visited.
                getNextDeal().onDeal(filterGroups);
            }
        } else {
            tempComplexDeviceBeans.remove(complexDeviceBean);
            removeDevices(filterGroupBeans, filterGroup, tempComplexDeviceBeans);
        }
    }

    /**
     * Files one outcome under the group's success or error records, keyed by gid. A null
     * filterGroup drops the outcome.
     */
    private void handleRemoveDeviceResult(boolean result, FilterGroup filterGroup, long gid, ComplexDeviceBean complexDeviceBean) {
        if (filterGroup == null)
            return;

        if (result) {
            filterGroup.addRemoveSucessDevice(gid, complexDeviceBean);
        } else {
            filterGroup.addRemoveErrorDevice(gid, complexDeviceBean);
        }
    }

    @Override
    public void onCancel() {
    }
}
