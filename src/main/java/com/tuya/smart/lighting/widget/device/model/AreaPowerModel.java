/*
 * Transfers devices into an existing area through the lighting SDK and reports the device ids that
 * ended up there. The flow runs from saveAreaExist to the listener's handleResult, then
 * getSuccessDevIds. filterDevIds first rebuilds the shared id list from the locally filtered
 * groups, then the ids the cloud reports as successful are appended. Success is reported with code
 * 1392 and errors with code 1376. onResult and onDestroy do nothing.
 */
package com.tuya.smart.lighting.widget.device.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 给区域分配电源更新dev信息
 */
public class AreaPowerModel extends BaseModel implements IAreaPowerModel {
    /**
     * 分组选中设置的devIds
     */
    private List<String> configSuccessDevIdsByLocal = new ArrayList<>();
    /**
     * Captured once, when the model is constructed.
     */
    private long project;

    public AreaPowerModel(Context context, SafeHandler handler) {
        super(context, handler);
        project = ProjectManager.getInstance().getCurrentProjectId();
    }

    /**
     * 编辑区域
     */
    public void saveAreaExist(long areaId, String name, List<String> devIds) {
        // Reads the current project id at call time. The outcome arrives only through the listener
        // callbacks, since the method itself returns nothing.
        TuyaLightingKitSDK.getInstance().newAreaInstance(ProjectManager.getInstance().getCurrentProjectId(), areaId).transferDevices(devIds, new DefaultDeviceTransferListener() {

            @Override
            public void onResult(List<FilterGroup> filterGroups) {

            }

            @Override
            public void handleResult(TransferResultSummary deviceTaskResultBean) {
                getSuccessDevIds(deviceTaskResultBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The error message is passed before the SDK error code.
                resultError(1376, errorMessage, errorCode);
            }
        });
    }


    private void getSuccessDevIds(TransferResultSummary transferResultSummary) {
        //云端返回为空时，保留本地数据。
        if (transferResultSummary == null) {
            // This path does not clear the list, so it reports whatever ids the previous transfer
            // left in it.
            resultSuccess(1392, configSuccessDevIdsByLocal);
            return;
        }
        // Must run before the cloud loop because it clears the list. Local ids therefore come
        // first and cloud success ids after them. No deduplication is done, so an id reported by
        // both sources appears twice.
        filterDevIds(transferResultSummary.getFilterGroups());
        if (transferResultSummary.getUpdateDevicesByCloudResult() != null && transferResultSummary.getUpdateDevicesByCloudResult().getSuccess() != null) {
            for (DeviceTaskResultBean.TaskResultBean taskResultBean : transferResultSummary.getUpdateDevicesByCloudResult().getSuccess()) {
                configSuccessDevIdsByLocal.add(taskResultBean.getDevId());
            }
        }
        resultSuccess(1392, configSuccessDevIdsByLocal);
    }


    /**
     * 收集本地转移到新区域的设备ID集合
     */
    private void filterDevIds(List<FilterGroup> filterGroups) {
        configSuccessDevIdsByLocal.clear();
        if (filterGroups != null && filterGroups.size() > 0) {
            FilterGroup filterGroup;
            for (int i = 0; i < filterGroups.size(); i++) {
                filterGroup = filterGroups.get(i);
                if (filterGroup == null) continue;
                // A group with a null or empty device list contributes nothing, even if it has
                // transfer ids.
                if (filterGroup.getDevices() != null && filterGroup.getDevices().size() > 0) {
                    List<String> snapshotIds = filterGroup.getTransfer2NewAreaDevIds();
                    configSuccessDevIdsByLocal.addAll(snapshotIds);
                }
            }
        }

    }


    @Override
    public void onDestroy() {

    }
}
