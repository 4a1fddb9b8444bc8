/*
 * Builds lighting groups and changes their members by handing one FilterGroup to a transfer chain
 * that TransferDealFactory makes for the group's network kind: Wi-Fi, Zigbee gateway, Sigmesh
 * through a gateway, or local Sigmesh. Create methods pass a null target group. Edit methods first
 * look the group up in the home data and stop with GROUP_NOT_EXIST when it is missing. The chain's
 * listener hears the outcome. The manager also pages the devices a group may hold through a cloud
 * request, and pushes a changed group into the group plugin's cache.
 */
package com.tuya.smart.lighting.sdk.area;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.sdk.transfer.BaseTransferDeal;
import com.tuya.smart.lighting.sdk.transfer.TransferDealFactory;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and edits lighting groups through the transfer chains, and announces group changes.
 */
public class LightingGroupManager {
    /**
     * A single shared instance; the class has no instance fields, so every caller shares only the
     * constants.
     */
    private static final LightingGroupManager INSTANCE = new LightingGroupManager();
    /**
     * Devices per page in getGroupDeviceList, sent as the request's limit.
     */
    private static final int PAGE_SIZE = 20;

    public static LightingGroupManager getInstance() {
        return INSTANCE;
    }

    /** A group changed: the SDK's group cache takes the group as the home data now holds it. */
    public void fireGroupInfoChanged(long groupId) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        ITuyaGroupPlugin groupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
        // If the home data has no such group, or the group plugin or its cache is missing, the
        // change is dropped without any report.
        if (groupBean != null && groupPlugin != null && groupPlugin.getGroupCacheInstance() != null) {
            groupPlugin.getGroupCacheInstance().addGroup(groupBean);
        }
    }

    /**
     * One page of the devices that can be in the group (groupId) or in a new group made from a
     * device (devId): the devices of its product, those in the group checked.
     */
    public void getGroupDeviceList(long gid, long groupId, String devId, String offsetKey, final ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        // Both groupId and devId are sent as given, together with the offsetKey of the page to
        // read; a signed-in session is required for the request.
        ApiParams params = new ApiParams("tuya.m.cl.group.device.list", "1.0");
        params.setSessionRequire(true);
        params.setGid(gid);
        params.putPostData("groupId", groupId);
        params.putPostData("devId", devId);
        params.putPostData("limit", PAGE_SIZE);
        params.putPostData("offsetKey", offsetKey);
        new Business().asyncArrayList(params, GroupDeviceBean.class, new Business.ResultListener<ArrayList<GroupDeviceBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<GroupDeviceBean> result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<GroupDeviceBean> result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    public void createWifiGroup(long gid, long areaId, String name, List<ComplexDeviceBean> devices, DefaultDeviceTransferListener listener) {
        // Create calls pass no target group and no devices to take out. The chain gets the ids
        // with duplicates dropped, while the FilterGroup keeps the full device list as given.
        start(TransferDealFactory.newWifiGroup(gid, areaId, name, ids(devices), listener), null, devices, null);
    }

    public void createZigBeeGroup(long gid, long areaId, String name, List<ComplexDeviceBean> devices, DefaultDeviceTransferListener listener) {
        start(TransferDealFactory.newZigbeeGatewayGroup(gid, areaId, name, ids(devices), listener), null, devices, null);
    }

    public void createMeshGroupByGateway(long gid, long areaId, String name, List<ComplexDeviceBean> devices, DefaultDeviceTransferListener listener) {
        start(TransferDealFactory.newSigmeshGatewayGroup(gid, areaId, name, ids(devices), listener), null, devices, null);
    }

    public void createMeshGroupWithoutGateway(long gid, long areaId, String name, List<ComplexDeviceBean> devices, DefaultDeviceTransferListener listener) {
        start(TransferDealFactory.newSigmeshLocalGroup(gid, areaId, name, ids(devices), listener), null, devices, null);
    }

    public void editWifiGroup(long gid, long areaId, long groupId, List<ComplexDeviceBean> addDevices, List<ComplexDeviceBean> removeDevices,
                              DefaultDeviceTransferListener listener) {
        // The chain is given the ids of both lists merged, so it covers every device it may touch;
        // the FilterGroup still tells which devices are added and which are removed.
        edit(TransferDealFactory.editWifiGroup(gid, areaId, all(addDevices, removeDevices), listener), groupId, addDevices, removeDevices, listener);
    }

    public void editZigBeeGroup(long gid, long areaId, long groupId, List<ComplexDeviceBean> addDevices, List<ComplexDeviceBean> removeDevices,
                                DefaultDeviceTransferListener listener) {
        edit(TransferDealFactory.editZigbeeGatewayGroup(gid, areaId, all(addDevices, removeDevices), listener), groupId, addDevices, removeDevices, listener);
    }

    public void editMeshGroupByGateway(long gid, long areaId, long groupId, List<ComplexDeviceBean> addDevices, List<ComplexDeviceBean> removeDevices,
                                      DefaultDeviceTransferListener listener) {
        edit(TransferDealFactory.editSigmeshGatewayGroup(gid, areaId, all(addDevices, removeDevices), listener), groupId, addDevices, removeDevices, listener);
    }

    /** The group must be known to the home data; otherwise the listener gets the error. */
    private void edit(BaseTransferDeal chain, long groupId, List<ComplexDeviceBean> addDevices, List<ComplexDeviceBean> removeDevices,
                      DefaultDeviceTransferListener listener) {
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (group == null) {
            // The listener is told at once and no chain is started.
            listener.onError("GROUP_NOT_EXIST", "group " + groupId + " does not exist");
            return;
        }
        start(chain, group, addDevices, removeDevices);
    }

    /** One filter group: the target group (null for a new one), the devices to add and to take out. */
    @SuppressWarnings("unchecked")
    private void start(BaseTransferDeal chain, GroupBean group, List<ComplexDeviceBean> addDevices, List<ComplexDeviceBean> removeDevices) {
        FilterGroup filterGroup = new FilterGroup();
        filterGroup.setCanBeAddedGroup(group);
        // Both lists are copied into new ArrayLists, so later changes to the caller's lists do not
        // reach the chain, and a null list becomes an empty one, so the chain never sees null.
        filterGroup.setDevices(addDevices == null ? new ArrayList<ComplexDeviceBean>() : new ArrayList<>(addDevices));
        filterGroup.setNeedDeleteDevices(removeDevices == null ? new ArrayList<ComplexDeviceBean>() : new ArrayList<>(removeDevices));
        List<FilterGroup> filterGroups = new ArrayList<>();
        filterGroups.add(filterGroup);
        // The chain always runs with a one-element list holding this filter group.
        chain.onDeal(filterGroups);
    }

    /**
     * Keeps the first-seen order and skips null devices; a null list gives an empty one. Example:
     * devices A, B, A, null give [A, B].
     */
    private static List<String> ids(List<ComplexDeviceBean> devices) {
        List<String> ids = new ArrayList<>();
        if (devices != null) {
            for (ComplexDeviceBean device : devices) {
                if (device != null && !ids.contains(device.getDevId())) {
                    ids.add(device.getDevId());
                }
            }
        }
        return ids;
    }

    /**
     * The added ids come first, then each removed id not already present. Example: add [A, B] and
     * remove [B, C] give [A, B, C].
     */
    private static List<String> all(List<ComplexDeviceBean> addDevices, List<ComplexDeviceBean> removeDevices) {
        List<String> ids = ids(addDevices);
        for (String id : ids(removeDevices)) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }
}
