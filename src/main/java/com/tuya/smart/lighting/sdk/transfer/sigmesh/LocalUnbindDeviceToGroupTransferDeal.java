/*
 * Runs two nested recursions. unbindGroups takes the next filter group and builds a sig mesh group
 * instance for its target group id. unbindDevices then removes that group's devices to delete one
 * by one through ITuyaBlueMeshGroup.removeDevice, starting each removal only from the previous
 * callback. When a group's devices run out, control returns to unbindGroups. When the groups run
 * out, the stored filterGroups list goes to the next deal. A group is skipped when it is null, has
 * no target group or delete list, or when no mesh plugin or group instance is available.
 */
package com.tuya.smart.lighting.sdk.transfer.sigmesh;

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

/**
 * Takes each filter group's devices to delete out of its target mesh group over the mesh, one
 * device at a time, recording each outcome; then the full list goes to the next step.
 */
public class LocalUnbindDeviceToGroupTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    public LocalUnbindDeviceToGroupTransferDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(gid, areaId, devIds, transferListener);
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        transferListener.onTransferStateChanged(45);
        // Kept in the inherited field so the last step can pass on the original list rather than
        // the drained copy.
        this.filterGroups = filterGroups;
        if (filterGroups != null && filterGroups.size() > 0) {
            // Works on a copy because each step removes the head.
            unbindGroups(new ArrayList<>(filterGroups));
            return DEAL_WAITING_FOR;
        }
        // A null or empty list goes on at once, with no mesh calls.
        getNextDeal().onDeal(filterGroups);
        return DEAL_WAITING_NEXT;
    }

    private void unbindGroups(final ArrayList<FilterGroup> tempGroups) {
        if (tempGroups.size() <= 0) {
            getNextDeal().onDeal(filterGroups);
            return;
        }
        FilterGroup firstGroup = tempGroups.remove(0);
        // The plugin is fetched again for each group; when it is absent the group is skipped, not
        // the whole step.
        ITuyaBlueMeshPlugin meshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        if (firstGroup == null || firstGroup.getCanBeAddedGroup() == null || firstGroup.getNeedDeleteDevices() == null
                || meshPlugin == null) {
            unbindGroups(tempGroups);
            return;
        }
        ITuyaBlueMeshGroup meshGroup = meshPlugin.newSigMeshGroupInstance(firstGroup.getCanBeAddedGroup().getId());
        if (meshGroup == null) {
            unbindGroups(tempGroups);
            return;
        }
        // The delete list is copied so that draining it does not change the filter group's own
        // list.
        unbindDevices(tempGroups, firstGroup, meshGroup, new ArrayList<>(firstGroup.getNeedDeleteDevices()));
    }

    private void unbindDevices(final ArrayList<FilterGroup> tempGroups, final FilterGroup filterGroup, final ITuyaBlueMeshGroup meshGroup,
                               final ArrayList<ComplexDeviceBean> devices) {
        // An empty device list, including one that was empty from the start, moves on to the next
        // group.
        if (devices.size() <= 0) {
            unbindGroups(tempGroups);
            return;
        }
        final ComplexDeviceBean device = devices.remove(0);
        // Read again for each device; getCanBeAddedGroup was checked non-null in unbindGroups
        // before this chain began.
        final long groupId = filterGroup.getCanBeAddedGroup().getId();
        meshGroup.removeDevice(device.getDevId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The failed device is marked with error type 40, recorded as a remove error under
                // the group id, and reported. The loop then goes on, so one failure does not stop
                // the others.
                device.setErrorType(40);
                filterGroup.addRemoveErrorDevice(groupId, device);
                transferListener.removeDeviceFromGroupByLocalError(groupId, device.getDevId(), error, code);
                unbindDevices(tempGroups, filterGroup, meshGroup, devices);
            }

            @Override
            public void onSuccess() {
                // Successes are recorded under the same group id that the later cloud unbind reads
                // from getRemoveSuccessDeviceBeans.
                filterGroup.addRemoveSucessDevice(groupId, device);
                unbindDevices(tempGroups, filterGroup, meshGroup, devices);
            }
        });
    }

    @Override
    public void onCancel() {
    }
}
