/*
 * Gives every transfer callback an empty body, so a caller subclasses it and overrides only the
 * events it needs; the group pack steps take one in their constructor.
 */
package com.tuya.smart.lighting.sdk.impl;

import com.tuya.smart.lighting.sdk.api.IDeviceTransferListener;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;

import java.util.List;

/**
 * A transfer listener that ignores everything; callers override what they need.
 */
public class DefaultDeviceTransferListener implements IDeviceTransferListener {
    @Override
    public void onTransferStateChanged(int progress) {
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
    }

    /**
     * The local failures carry a single devId, while the cloud and group failures below carry a
     * list of devIds.
     */
    @Override
    public void removeDeviceFromGroupByLocalError(long groupId, String devId, String errorMsg, String errorCode) {
    }

    @Override
    public void removeDeviceFromGroupByCloudError(long groupId, List<String> devIds, String errorMsg, String errorCode) {
    }

    @Override
    public void saveDevicesToNewAreaError(long areaId, List<String> devIds, String errorMsg, String errorCode) {
    }

    @Override
    public void bindDeviceToGroupByLocalError(long groupId, String devId, String errorMsg, String errorCode) {
    }

    @Override
    public void bindDeviceToGroupByGroupError(long groupId, List<String> devIds, String errorMsg, String errorCode) {
    }

    /**
     * Filtered groups are dropped here; an override that needs both the groups and the final
     * summary must replace onResult and handleResult, since neither calls the other.
     */
    @Override
    public void onResult(List<FilterGroup> filterGroups) {
    }

    @Override
    public void handleResult(TransferResultSummary transferResultSummary) {
    }
}
