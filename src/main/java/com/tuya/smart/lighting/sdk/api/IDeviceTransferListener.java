/*
 * A transfer reports overall progress as an int and reports failures per step, naming the group or
 * area and the devices involved. It finishes with filter groups or a summary.
 */
package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;

import java.util.List;

/**
 * Progress, per-step errors and results of a device transfer chain.
 */
public interface IDeviceTransferListener {
    void onTransferStateChanged(int progress);

    void onError(String errorCode, String errorMsg);

    /**
     * Step errors take the message before the code, the reverse of onError. Local steps name one
     * device; cloud, group and area steps name a list.
     */
    void removeDeviceFromGroupByLocalError(long groupId, String devId, String errorMsg, String errorCode);

    void removeDeviceFromGroupByCloudError(long groupId, List<String> devIds, String errorMsg, String errorCode);

    void saveDevicesToNewAreaError(long areaId, List<String> devIds, String errorMsg, String errorCode);

    void bindDeviceToGroupByLocalError(long groupId, String devId, String errorMsg, String errorCode);

    void bindDeviceToGroupByGroupError(long groupId, List<String> devIds, String errorMsg, String errorCode);

    void onResult(List<FilterGroup> filterGroups);

    void handleResult(TransferResultSummary transferResultSummary);
}
