/*
 * Builds chains of transfer deals that move devices into areas and groups and out of groups. Each
 * method creates its steps with the same arguments, links them in the order written with chained
 * setNextDeal calls, and returns the first step, which starts the chain. A step hands its output
 * to the next one, so the last step's input type must match what the step before it sends. The
 * summary step placed after the area-saving step in the full chain shows this.
 */
package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.sdk.transfer.sigmesh.FilterMeshDeviceTransferDeal;
import com.tuya.smart.lighting.sdk.transfer.sigmesh.LocalBindDeviceToGroupTransferDeal;
import com.tuya.smart.lighting.sdk.transfer.sigmesh.LocalRemoveDeviceFromGroupTransferDeal;
import com.tuya.smart.lighting.sdk.transfer.sigmesh.LocalUnbindDeviceToGroupTransferDeal;
import com.tuya.smart.lighting.sdk.transfer.zigbee.AddZigbeeDevicesByGatewayTransferDeal;
import com.tuya.smart.lighting.sdk.transfer.zigbee.RemoveZigbeeDevicesByGatewayTransferDeal;

import java.util.List;

/**
 * Holds only static builders and keeps no state between calls, so each call returns a new,
 * independent chain.
 */
public class TransferDealFactory {


    /**
     * Full move chain. It caches devices by ID, filters mesh devices, and removes them from groups
     * locally, then remotely. It then saves them to the new area, creates a group, binds locally
     * then remotely, saves the remaining devices to the area through the cloud, and reports a
     * summary.
     */
    public static BaseTransferDeal generateTransferDeals(long gid, long areaId, List<String> list, DefaultDeviceTransferListener listener) {
        // Every step gets the same gid, areaId, device list and listener, so they all act on one
        // device set.
        CacheDeviceListByIdsTransferDeal parent = new CacheDeviceListByIdsTransferDeal(gid, areaId, list, listener);
        FilterMeshDeviceTransferDeal filterMeshDeviceTransferDeal = new FilterMeshDeviceTransferDeal(gid, areaId, list, listener);
        LocalRemoveDeviceFromGroupTransferDeal localRemoveDeviceFromGroupTransferDeal = new LocalRemoveDeviceFromGroupTransferDeal(gid, areaId, list, listener);
        RemoteRemoveDeviceFromGroupTransferDeal remoteRemoveDeviceFromGroupTransferDeal = new RemoteRemoveDeviceFromGroupTransferDeal(gid, areaId, list, listener);
        SaveDevicesToNewAreaTransferDeal saveDevicesToNewAreaTransferDeal = new SaveDevicesToNewAreaTransferDeal(gid, areaId, list, listener);
        CreateGroupTransferDeal createGroupTransferDeal = new CreateGroupTransferDeal(gid, areaId, list, listener);
        LocalBindDeviceToGroupTransferDeal localBindDeviceToGroupTransferDeal = new LocalBindDeviceToGroupTransferDeal(gid, areaId, list, listener);
        RemoteBindDeviceToGroupTransferDeal remoteBindDeviceToGroupTransferDeal = new RemoteBindDeviceToGroupTransferDeal(gid, areaId, list, listener);
        SaveRemoteConnectedDevicesToNewAreaTransferDeal saveRemoteConnectedDevicesToNewAreaTransferDeal = new SaveRemoteConnectedDevicesToNewAreaTransferDeal(gid, areaId, list, listener);
        // Despite the variable name, this is the summary variant. SetResultTransferDeal would
        // receive a summary where it expects a list of filter groups.
        SetSummaryResultTransferDeal setResultTransferDeal = new SetSummaryResultTransferDeal(listener);
        parent.setNextDeal(filterMeshDeviceTransferDeal)
                .setNextDeal(localRemoveDeviceFromGroupTransferDeal)
                .setNextDeal(remoteRemoveDeviceFromGroupTransferDeal)
                .setNextDeal(saveDevicesToNewAreaTransferDeal)
                .setNextDeal(createGroupTransferDeal)
                .setNextDeal(localBindDeviceToGroupTransferDeal)
                .setNextDeal(remoteBindDeviceToGroupTransferDeal)
                .setNextDeal(saveRemoteConnectedDevicesToNewAreaTransferDeal)
                .setNextDeal(setResultTransferDeal);
        // Returns the caching step as the head; the later steps are reached only through the links
        // set above.
        return parent;
    }

    /**
     * Chain for adding devices to a group, without the caching, remove or area-saving steps:
     * filter, create group, local bind, remote bind, then report.
     */
    public static BaseTransferDeal generatePutDeviceInGroupDeal(long gid, long areaId, List<String> list, DefaultDeviceTransferListener listener) {
        FilterMeshDeviceTransferDeal filterMeshDeviceTransferDeal = new FilterMeshDeviceTransferDeal(gid, areaId, list, listener);
        CreateGroupTransferDeal createGroupTransferDeal = new CreateGroupTransferDeal(gid, areaId, list, listener);
        LocalBindDeviceToGroupTransferDeal localBindDeviceToGroupTransferDeal = new LocalBindDeviceToGroupTransferDeal(gid, areaId, list, listener);
        RemoteBindDeviceToGroupTransferDeal remoteBindDeviceToGroupTransferDeal = new RemoteBindDeviceToGroupTransferDeal(gid, areaId, list, listener);
        // Unlike the full chain, this one ends with SetResultTransferDeal. That step reports
        // through both onResult and handleResult and fires group-changed events.
        SetResultTransferDeal setResultTransferDeal = new SetResultTransferDeal(gid, areaId, list, listener);
        filterMeshDeviceTransferDeal.setNextDeal(createGroupTransferDeal)
                .setNextDeal(localBindDeviceToGroupTransferDeal)
                .setNextDeal(remoteBindDeviceToGroupTransferDeal)
                .setNextDeal(setResultTransferDeal);
        // The filter step is the head here, while the full chain starts with caching.
        return filterMeshDeviceTransferDeal;
    }

    /**
     * Chain for taking devices out of a group. It creates no group and binds nothing.
     */
    public static BaseTransferDeal generateRemoveFromGroupByLocalDeal(long gid, long areaId, List<String> list, DefaultDeviceTransferListener listener) {
        FilterMeshDeviceTransferDeal filterMeshDeviceTransferDeal = new FilterMeshDeviceTransferDeal(gid, areaId, list, listener);
        LocalRemoveDeviceFromGroupTransferDeal localRemoveDeviceFromGroupTransferDeal = new LocalRemoveDeviceFromGroupTransferDeal(gid, areaId, list, listener);
        RemoteRemoveDeviceFromGroupTransferDeal remoteRemoveDeviceFromGroupTransferDeal = new RemoteRemoveDeviceFromGroupTransferDeal(gid, areaId, list, listener);
        SetResultTransferDeal setResultTransferDeal = new SetResultTransferDeal(gid, areaId, list, listener);
        // Order is filter, local remove, remote remove, then report.
        filterMeshDeviceTransferDeal.setNextDeal(localRemoveDeviceFromGroupTransferDeal).setNextDeal(remoteRemoveDeviceFromGroupTransferDeal).setNextDeal(setResultTransferDeal);
        return filterMeshDeviceTransferDeal;
    }

    // 01 新建Wifi组
    public static BaseTransferDeal newWifiGroup(long gid, long areaId, String groupName, List<String> list, DefaultDeviceTransferListener listener) {
        // The Wi-Fi chain and the Sigmesh local chain pass 0 here, while the two gateway chains
        // pass 1. Only the creation step receives groupName.
        CreateGroupTransferDeal createGroupTransferDeal = new CreateGroupTransferDeal(gid, areaId, list, groupName, 0, listener);
        // In place of a local bind, this chain puts BindSuccessDirectlyTransferDeal before the
        // remote bind.
        BindSuccessDirectlyTransferDeal bindSuccessDirectlyTransferDeal = new BindSuccessDirectlyTransferDeal(gid, areaId, list, listener);
        RemoteBindDeviceToGroupTransferDeal remoteBindDeviceToGroupTransferDeal = new RemoteBindDeviceToGroupTransferDeal(gid, areaId, list, listener);
        SetResultTransferDeal setResultTransferDeal = new SetResultTransferDeal(gid, areaId, list, listener);
        createGroupTransferDeal
                .setNextDeal(bindSuccessDirectlyTransferDeal)
                .setNextDeal(remoteBindDeviceToGroupTransferDeal)
                .setNextDeal(setResultTransferDeal);
        return createGroupTransferDeal;
    }

    // 02 新建Zigbee网关组
    public static BaseTransferDeal newZigbeeGatewayGroup(long gid, long areaId, String groupName, List<String> list, DefaultDeviceTransferListener listener) {
        // Same shape as the Wi-Fi chain, but the step between creation and remote bind adds the
        // devices through the Zigbee gateway.
        CreateGroupTransferDeal createGroupTransferDeal = new CreateGroupTransferDeal(gid, areaId, list, groupName, 1, listener);
        AddZigbeeDevicesByGatewayTransferDeal addZigbeeDevicesByGatewayTransferDeal = new AddZigbeeDevicesByGatewayTransferDeal(gid, areaId, list, listener);
        RemoteBindDeviceToGroupTransferDeal remoteBindDeviceToGroupTransferDeal = new RemoteBindDeviceToGroupTransferDeal(gid, areaId, list, listener);
        SetResultTransferDeal setResultTransferDeal = new SetResultTransferDeal(gid, areaId, list, listener);
        createGroupTransferDeal
                .setNextDeal(addZigbeeDevicesByGatewayTransferDeal)
                .setNextDeal(remoteBindDeviceToGroupTransferDeal)
                .setNextDeal(setResultTransferDeal);
        return createGroupTransferDeal;
    }

    // 03 新建Sigmesh网关组
    public static BaseTransferDeal newSigmeshGatewayGroup(long gid, long areaId, String groupName, List<String> list, DefaultDeviceTransferListener listener) {
        // Same steps as newSigmeshLocalGroup. The two differ only in the 1 passed to
        // CreateGroupTransferDeal.
        CreateGroupTransferDeal createGroupTransferDeal = new CreateGroupTransferDeal(gid, areaId, list, groupName, 1, listener);
        LocalBindDeviceToGroupTransferDeal localBindDeviceToGroupTransferDeal = new LocalBindDeviceToGroupTransferDeal(gid, areaId, list, listener);
        RemoteBindDeviceToGroupTransferDeal remoteBindDeviceToGroupTransferDeal = new RemoteBindDeviceToGroupTransferDeal(gid, areaId, list, listener);
        SetResultTransferDeal setResultTransferDeal = new SetResultTransferDeal(gid, areaId, list, listener);
        createGroupTransferDeal
                .setNextDeal(localBindDeviceToGroupTransferDeal)
                .setNextDeal(remoteBindDeviceToGroupTransferDeal)
                .setNextDeal(setResultTransferDeal);
        return createGroupTransferDeal;
    }

    // 04 新建Sigmesh本地组
    public static BaseTransferDeal newSigmeshLocalGroup(long gid, long areaId, String groupName, List<String> list, DefaultDeviceTransferListener listener) {
        // Uses 0 where newSigmeshGatewayGroup uses 1; the rest of the chain is identical.
        CreateGroupTransferDeal createGroupTransferDeal = new CreateGroupTransferDeal(gid, areaId, list, groupName, 0, listener);
        LocalBindDeviceToGroupTransferDeal localBindDeviceToGroupTransferDeal = new LocalBindDeviceToGroupTransferDeal(gid, areaId, list, listener);
        RemoteBindDeviceToGroupTransferDeal remoteBindDeviceToGroupTransferDeal = new RemoteBindDeviceToGroupTransferDeal(gid, areaId, list, listener);
        SetResultTransferDeal setResultTransferDeal = new SetResultTransferDeal(gid, areaId, list, listener);
        createGroupTransferDeal
                .setNextDeal(localBindDeviceToGroupTransferDeal)
                .setNextDeal(remoteBindDeviceToGroupTransferDeal)
                .setNextDeal(setResultTransferDeal);
        return createGroupTransferDeal;
    }

    // 05 编辑Wifi组
    public static BaseTransferDeal editWifiGroup(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener listener) {
        // Edit chains have no creation step. Each starts with an add or bind step, follows it with
        // the matching remove or unbind step, then runs remote bind, remote unbind and the report.
        // For Wi-Fi, both non-remote steps are the Directly variants.
        BindSuccessDirectlyTransferDeal bindSuccessDirectlyTransferDeal = new BindSuccessDirectlyTransferDeal(gid, areaId, devIds, listener);
        RemoveSuccessDirectlyTransferDeal removeSuccessDirectlyTransferDeal = new RemoveSuccessDirectlyTransferDeal(gid, areaId, devIds, listener);
        RemoteBindDeviceToGroupTransferDeal remoteBindDeviceToGroupTransferDeal = new RemoteBindDeviceToGroupTransferDeal(gid, areaId, devIds, listener);
        RemoteUnbindDeviceToGroupTransferDeal remoteUnbindDeviceToGroupTransferDeal = new RemoteUnbindDeviceToGroupTransferDeal(gid, areaId, devIds, listener);
        SetResultTransferDeal setResultTransferDeal = new SetResultTransferDeal(gid, areaId, devIds, listener);
        // The directly-bind step is the head, so it is the step the caller receives and starts.
        bindSuccessDirectlyTransferDeal
                .setNextDeal(removeSuccessDirectlyTransferDeal)
                .setNextDeal(remoteBindDeviceToGroupTransferDeal)
                .setNextDeal(remoteUnbindDeviceToGroupTransferDeal)
                .setNextDeal(setResultTransferDeal);
        return bindSuccessDirectlyTransferDeal;
    }

    // 06 编辑Zigbee网关
    public static BaseTransferDeal editZigbeeGatewayGroup(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener listener) {
        // Zigbee edits add and remove through the gateway before the remote bind and unbind.
        AddZigbeeDevicesByGatewayTransferDeal addZigbeeDevicesByGatewayTransferDeal = new AddZigbeeDevicesByGatewayTransferDeal(gid, areaId, devIds, listener);
        RemoveZigbeeDevicesByGatewayTransferDeal removeZigbeeDevicesByGatewayTransferDeal = new RemoveZigbeeDevicesByGatewayTransferDeal(gid, areaId, devIds, listener);
        RemoteBindDeviceToGroupTransferDeal remoteBindDeviceToGroupTransferDeal = new RemoteBindDeviceToGroupTransferDeal(gid, areaId, devIds, listener);
        RemoteUnbindDeviceToGroupTransferDeal remoteUnbindDeviceToGroupTransferDeal = new RemoteUnbindDeviceToGroupTransferDeal(gid, areaId, devIds, listener);
        SetResultTransferDeal setResultTransferDeal = new SetResultTransferDeal(gid, areaId, devIds, listener);
        addZigbeeDevicesByGatewayTransferDeal
                .setNextDeal(removeZigbeeDevicesByGatewayTransferDeal)
                .setNextDeal(remoteBindDeviceToGroupTransferDeal)
                .setNextDeal(remoteUnbindDeviceToGroupTransferDeal)
                .setNextDeal(setResultTransferDeal);
        return addZigbeeDevicesByGatewayTransferDeal;
    }

    // 07 编辑Sigmesh网关
    public static BaseTransferDeal editSigmeshGatewayGroup(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener listener) {
        // Sigmesh gateway edits bind and unbind locally first, then remotely.
        LocalBindDeviceToGroupTransferDeal localBindDeviceToGroupTransferDeal = new LocalBindDeviceToGroupTransferDeal(gid, areaId, devIds, listener);
        LocalUnbindDeviceToGroupTransferDeal localUnbindDeviceToGroupTransferDeal = new LocalUnbindDeviceToGroupTransferDeal(gid, areaId, devIds, listener);
        RemoteBindDeviceToGroupTransferDeal remoteBindDeviceToGroupTransferDeal = new RemoteBindDeviceToGroupTransferDeal(gid, areaId, devIds, listener);
        RemoteUnbindDeviceToGroupTransferDeal remoteUnbindDeviceToGroupTransferDeal = new RemoteUnbindDeviceToGroupTransferDeal(gid, areaId, devIds, listener);
        SetResultTransferDeal setResultTransferDeal = new SetResultTransferDeal(gid, areaId, devIds, listener);
        localBindDeviceToGroupTransferDeal
                .setNextDeal(localUnbindDeviceToGroupTransferDeal)
                .setNextDeal(remoteBindDeviceToGroupTransferDeal)
                .setNextDeal(remoteUnbindDeviceToGroupTransferDeal)
                .setNextDeal(setResultTransferDeal);
        // Returns the local bind step as the head of the edit chain.
        return localBindDeviceToGroupTransferDeal;
    }
}
