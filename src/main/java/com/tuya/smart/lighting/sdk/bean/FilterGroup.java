/*
 * Collects, for one target group, the devices to move in and out and what each transfer step
 * recorded for them. The four outcome maps and the id list are created once and only grow through
 * the add methods, which file each device under a group id. The getters return the live maps and
 * lists, so callers see, and can change, the same objects the add methods fill. The class has no
 * synchronization of its own.
 */
package com.tuya.smart.lighting.sdk.bean;

import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Devices that go together into one target group (canBeAddedGroup, null until created), the
 * devices to take out of it, and what each transfer step recorded, keyed by group id.
 */
public class FilterGroup {
    private List<ComplexDeviceBean> devices;
    private List<ComplexDeviceBean> needDeleteDevices;
    /**
     * Null until setCanBeAddedGroup is called.
     */
    private GroupBean canBeAddedGroup;
    /**
     * Keyed by group id; a key exists only after a device has been added for it.
     */
    private final Map<Long, List<ComplexDeviceBean>> bindSuccessDeviceBeans = new HashMap<>();
    private final Map<Long, List<ComplexDeviceBean>> bindErrorDeviceBeans = new HashMap<>();
    private final Map<Long, List<ComplexDeviceBean>> removeSuccessDeviceBeans = new HashMap<>();
    private final Map<Long, List<ComplexDeviceBean>> removeErrorDeviceBeans = new HashMap<>();
    /**
     * Never cleared, so ids from successive addTransfer2NewAreaDevIds calls accumulate.
     */
    private final List<String> transfer2NewAreaDevIds = new ArrayList<>();

    public List<ComplexDeviceBean> getDevices() {
        return devices;
    }

    public void setDevices(List<ComplexDeviceBean> devices) {
        this.devices = devices;
    }

    public List<ComplexDeviceBean> getNeedDeleteDevices() {
        return needDeleteDevices;
    }

    public void setNeedDeleteDevices(List<ComplexDeviceBean> needDeleteDevices) {
        this.needDeleteDevices = needDeleteDevices;
    }

    public GroupBean getCanBeAddedGroup() {
        return canBeAddedGroup;
    }

    public void setCanBeAddedGroup(GroupBean canBeAddedGroup) {
        this.canBeAddedGroup = canBeAddedGroup;
    }

    public Map<Long, List<ComplexDeviceBean>> getBindSuccessDeviceBeans() {
        return bindSuccessDeviceBeans;
    }

    public Map<Long, List<ComplexDeviceBean>> getBindErrorDeviceBeans() {
        return bindErrorDeviceBeans;
    }

    public Map<Long, List<ComplexDeviceBean>> getRemoveSuccessDeviceBeans() {
        return removeSuccessDeviceBeans;
    }

    public Map<Long, List<ComplexDeviceBean>> getRemoveErrorDeviceBeans() {
        return removeErrorDeviceBeans;
    }

    public List<String> getTransfer2NewAreaDevIds() {
        return transfer2NewAreaDevIds;
    }

    public void addBindSucessDevice(long groupId, ComplexDeviceBean device) {
        add(bindSuccessDeviceBeans, groupId, device);
    }

    public void addBindErrorDevice(long groupId, ComplexDeviceBean device) {
        add(bindErrorDeviceBeans, groupId, device);
    }

    public void addRemoveSucessDevice(long groupId, ComplexDeviceBean device) {
        add(removeSuccessDeviceBeans, groupId, device);
    }

    public void addRemoveErrorDevice(long groupId, ComplexDeviceBean device) {
        add(removeErrorDeviceBeans, groupId, device);
    }

    public void addTransfer2NewAreaDevIds(List<String> devIds) {
        // A null list is ignored. Ids are appended with no duplicate check, so adding the same id
        // twice keeps both.
        if (devIds != null) {
            transfer2NewAreaDevIds.addAll(devIds);
        }
    }

    /**
     * Creates the list for a group id on first use, then appends. For example, adding A and then B
     * under group 7 to an empty map gives {7: [A, B]}. The same device added twice appears twice,
     * and a null device is appended too.
     */
    private static void add(Map<Long, List<ComplexDeviceBean>> map, long groupId, ComplexDeviceBean device) {
        List<ComplexDeviceBean> list = map.get(groupId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(groupId, list);
        }
        list.add(device);
    }
}
