/*
 * Per-pack facade bound to a project id and a pack id. It reads, renames, dismisses and pages
 * candidate devices through GroupPackModel, and it also sends direct device updates through it.
 * Edits run through the chain that GroupPackDealFactory builds, after ids turns the device beans
 * into lists of distinct ids.
 */
package com.tuya.smart.lighting.sdk.group.pack.impl;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.api.ILightingGroupPack;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.lighting.sdk.bean.GroupDeviceListRespBean;
import com.tuya.smart.lighting.sdk.bean.GroupPackBean;
import com.tuya.smart.lighting.sdk.group.pack.model.GroupPackModel;
import com.tuya.smart.lighting.sdk.group.pack.transfer.GroupPackDealFactory;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One group pack of a project, through the pack requests and the pack edit chain.
 */
public class TuyaLightingGroupPack implements ILightingGroupPack {
    private final long mGid;
    private final String mGroupPackId;
    private final GroupPackModel mModel;

    public TuyaLightingGroupPack(long gid, String groupPackId) {
        mGid = gid;
        mGroupPackId = groupPackId;
        // One model per instance, bound to this pack's id for every request.
        mModel = new GroupPackModel(gid, groupPackId);
    }

    @Override
    public void getPackedGroupInfo(ITuyaResultCallback<GroupPackBean> callback) {
        mModel.getGroupPackInfo(callback);
    }

    @Override
    public void renamePackedGroup(String name, IResultCallback callback) {
        mModel.renameGroupPack(name, callback);
    }

    @Override
    public void dismiss(IResultCallback callback) {
        mModel.deleteGroupPack(callback);
    }

    @Override
    public void getAvailableDevices2JoinGroupPack(long areaId, String topCategory, int limit, String offsetKey,
                                                  ITuyaResultCallback<GroupDeviceListRespBean> callback) {
        mModel.getAvailableDevices2JoinGroupPack(areaId, topCategory, limit, offsetKey, callback);
    }

    @Override
    public void editPackedGroup(List<ComplexDeviceBean> addDevices, List<ComplexDeviceBean> removeDevices, DefaultDeviceTransferListener listener) {
        // Builds the edit chain with distinct add and remove ids, then starts it with the pack id;
        // the listener is handed to the chain.
        GroupPackDealFactory.editGroupPackDeal(mGid, mGroupPackId, ids(addDevices), ids(removeDevices), listener).onDeal(mGroupPackId);
    }

    @Override
    public void updateDevicesByIds(List<String> addDevIds, List<String> removeDevIds, ITuyaResultCallback<DeviceTaskResultBean> callback) {
        // Skips the chain: one cloud request with the ids as given, without removing duplicates.
        mModel.updateDevicesInGroupPack(addDevIds, removeDevIds, callback);
    }

    /**
     * Returns distinct device ids in first-seen order; a null list or null entries add nothing,
     * e.g. [A, null, A, B] gives [A, B]. It is package-level so the manager can reuse it, and
     * because of contains each add scans the whole list.
     */
    static List<String> ids(List<ComplexDeviceBean> devices) {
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
}
