/*
 * Adds devices to SIG mesh groups over the local mesh, one device at a time, as one step in a
 * transfer chain. onDeal keeps the full FilterGroup list and walks a copy of it.
 * bindDeviceToGroupLocal takes the first group and bindDevices takes that group's first device.
 * bindDevice then calls addDevice, and its callback records the outcome, drops that device and
 * calls back into bindDevices. When a group runs out of devices it is dropped and the next group
 * starts, and once no group is left the full stored list goes to the next step.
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

import java.util.ArrayList;
import java.util.List;

public class LocalBindDeviceToGroupTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    private final ITuyaBlueMeshPlugin tuyaBlueMeshPlugin;


    public LocalBindDeviceToGroupTransferDeal(long oldGId, long newGId,
            List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(oldGId, newGId, devIds, transferListener);
        tuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
    }


    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        transferListener.onTransferStateChanged(40);
        this.filterGroups = filterGroups;
        // Returns 0 either way: the step itself hands the list on, at once when it is null or
        // empty.
        if (filterGroups != null && filterGroups.size() > 0) {


            addGroupsToCache(filterGroups);

            // The walk removes entries from this copy as it goes, so the list kept in
            // filterGroups, which is the one handed on, keeps every group.
            ArrayList<FilterGroup> tempFilterGroups = new ArrayList<>(filterGroups);
            bindDeviceToGroupLocal(tempFilterGroups);

            return 0;
        } else {
            getNextDeal().onDeal(filterGroups);
            return 0;
        }
    }

    /**
     * Example: groups [G1 with devices a and b, G2 with no devices]. The walk binds a, then b,
     * drops G1, drops G2 as empty, then hands on the full list of both groups.
     */
    private void bindDeviceToGroupLocal(ArrayList<FilterGroup> filterGroups) {
        if (filterGroups != null && filterGroups.size() > 0) {
            FilterGroup filterGroupBean = filterGroups.get(0);
            // A group that is null, has no devices, or has no target from getCanBeAddedGroup is
            // dropped without binding or recording anything.
            if (filterGroupBean != null && filterGroupBean.getDevices() != null && filterGroupBean.getDevices().size() > 0 && filterGroupBean.getCanBeAddedGroup() != null) {
                List<ComplexDeviceBean> devices = filterGroupBean.getDevices();
                // Copied so finished devices can be removed one by one while the group's own
                // device list stays complete.
                ArrayList<ComplexDeviceBean> tempComplexDeviceBeans = new ArrayList<>(devices);
                bindDevices(filterGroups, filterGroupBean, tempComplexDeviceBeans);
            } else {
                filterGroups.remove(filterGroupBean);
                bindDeviceToGroupLocal(filterGroups);
            }
        } else {
            getNextDeal().onDeal(this.filterGroups);
        }
    }

    private void bindDevices(ArrayList<FilterGroup> filterGroups, FilterGroup filterGroupBean, ArrayList<ComplexDeviceBean> tempComplexDeviceBeans) {
        if (tempComplexDeviceBeans != null && tempComplexDeviceBeans.size() > 0) {
            ComplexDeviceBean complexDeviceBean = tempComplexDeviceBeans.get(0);
            bindDevice(filterGroups, filterGroupBean, complexDeviceBean, tempComplexDeviceBeans);
        } else {
            filterGroups.remove(filterGroupBean);
            bindDeviceToGroupLocal(filterGroups);

        }
    }

    private void bindDevice(ArrayList<FilterGroup> filterGroups, FilterGroup filterGroupBean, ComplexDeviceBean complexDeviceBean, ArrayList<ComplexDeviceBean> tempComplexDeviceBeans) {
        if (tempComplexDeviceBeans != null && tempComplexDeviceBeans.size() > 0) {
            // A new group handle is made for the target id on every device. If the plugin returns
            // null, the rest of this group's devices are skipped with nothing recorded.
            ITuyaBlueMeshGroup tuyaBlueMeshGroup = tuyaBlueMeshPlugin.newSigMeshGroupInstance(filterGroupBean.getCanBeAddedGroup().getId());
            if (tuyaBlueMeshGroup != null) {
                tuyaBlueMeshGroup.addDevice(complexDeviceBean.getDevId(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // Error code 13015 gives error type 45 and any other code gives 40. The
                        // failure is stored on the group under the target id and reported to the
                        // listener, and the walk still goes on to the next device.
                        if (TextUtils.equals(code,"13015")){
                            complexDeviceBean.setErrorType(45);
                        }else{
                            complexDeviceBean.setErrorType(40);
                        }
                        filterGroupBean.addBindErrorDevice(filterGroupBean.getCanBeAddedGroup().getId(), complexDeviceBean);
                        transferListener.bindDeviceToGroupByLocalError(filterGroupBean.getCanBeAddedGroup().getId(), complexDeviceBean.getDevId(), error, code);
                        tempComplexDeviceBeans.remove(complexDeviceBean);
                        bindDevices(filterGroups, filterGroupBean, tempComplexDeviceBeans);
                    }

                    @Override
                    public void onSuccess() {
                        // Success is recorded only on the group, under the target id, and the
                        // listener is not told.
                        filterGroupBean.addBindSucessDevice(filterGroupBean.getCanBeAddedGroup().getId(), complexDeviceBean);
                        tempComplexDeviceBeans.remove(complexDeviceBean);
                        bindDevices(filterGroups, filterGroupBean, tempComplexDeviceBeans);
                    }
                });
            } else {
                filterGroups.remove(filterGroupBean);
                bindDeviceToGroupLocal(filterGroups);
            }
        } else {
            filterGroups.remove(filterGroupBean);
            bindDeviceToGroupLocal(filterGroups);
        }
    }

    @Override
    public void onCancel() {
    }
}
