package com.tuya.smart.lighting.sdk.bean;

import java.util.List;

/**
 * What a transfer chain did: the filter groups with each step's record, and the cloud's answer
 * for the devices that no group held.
 */
public class TransferResultSummary {
    private List<FilterGroup> filterGroups;
    private DeviceTaskResultBean updateDevicesByCloudResult;

    public List<FilterGroup> getFilterGroups() {
        return filterGroups;
    }

    public void setFilterGroups(List<FilterGroup> filterGroups) {
        this.filterGroups = filterGroups;
    }

    public DeviceTaskResultBean getUpdateDevicesByCloudResult() {
        return updateDevicesByCloudResult;
    }

    public void setUpdateDevicesByCloudResult(DeviceTaskResultBean updateDevicesByCloudResult) {
        this.updateDevicesByCloudResult = updateDevicesByCloudResult;
    }
}
