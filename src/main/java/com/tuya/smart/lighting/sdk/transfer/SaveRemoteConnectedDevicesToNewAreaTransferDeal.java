/*
 * Saves to the target area, through the cloud, every requested device that appears in none of the
 * merge result's filter groups, then hands a TransferResultSummary to the next deal. onDeal first
 * stores the groups in the inherited filterGroups field so the summary can carry them, then
 * filters the IDs and starts the area plugin's request. On success it records the result, notifies
 * the device-area trigger and forwards the summary. On error it marks every sent ID as failed and
 * still forwards, so the chain continues either way.
 */
package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ILightingPlugin;
import com.tuya.smart.lighting.sdk.api.ILightingAreaPlugin;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.ArrayList;
import java.util.List;

public class SaveRemoteConnectedDevicesToNewAreaTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    public SaveRemoteConnectedDevicesToNewAreaTransferDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener listener) {
        super(gid, areaId, devIds, listener);
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        // Must be assigned before the summary is built, because saveRemoteConnectedDevicesByCloud
        // reads this field rather than a parameter.
        this.filterGroups = filterGroups;
        //更新云端
        saveRemoteConnectedDevicesByCloud(filterRemoteConnectedDevices(filterGroups));
        // Returns 0 at once; the real outcome arrives later through the next deal or the listener.
        return 0;
    }

    @Override
    public void onCancel() {

    }

    /**
     * The devIds parameter shadows the inherited field, so the request and the failure list use
     * only the filtered IDs.
     */
    private void saveRemoteConnectedDevicesByCloud(List<String> devIds) {
        TransferResultSummary transferResultSummary = new TransferResultSummary();
        transferResultSummary.setFilterGroups(filterGroups);
        // Nothing is left after filtering, for example devIds [a, b] with both in groups. The
        // cloud call is skipped and the summary goes on with only the groups set.
        if (devIds == null || devIds.isEmpty()) {
            getNextDeal().onDeal(transferResultSummary);
            return;
        }
        ILightingAreaPlugin plugin = PluginManager.service(ILightingAreaPlugin.class);
        if (null != plugin) {
            plugin.newAreaInstance(gid, areaId).requestPutDeviceInArea(devIds, new ITuyaResultCallback<DeviceTaskResultBean>() {
                @Override
                public void onSuccess(DeviceTaskResultBean result) {
                    transferResultSummary.setUpdateDevicesByCloudResult(result);
                    //消息处理
                    onDevicesAreaChanged(result);
                    getNextDeal().onDeal(transferResultSummary);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    DeviceTaskResultBean deviceTaskResultBean = new DeviceTaskResultBean();
                    deviceTaskResultBean.setFailed(devIds);
                    transferResultSummary.setUpdateDevicesByCloudResult(deviceTaskResultBean);
                    //消息处理
                    getNextDeal().onDeal(transferResultSummary);
                }
            });
        } else {
            // Without the plugin the next deal is never called, so the chain ends here with the
            // listener's error.
            transferListener.onError("", "internal error,lightingAreaPlugin cannot be null");
        }
    }

    /**
     * Collects the IDs of the success entries and announces them with the area's name. The name
     * stays empty when the lighting plugin or the area info is missing. An empty success list
     * still fires the trigger, with no IDs.
     */
    private void onDevicesAreaChanged(DeviceTaskResultBean result) {
        if (null == result || result.getSuccess() == null) {
            return;
        }
        List<DeviceTaskResultBean.TaskResultBean> list = result.getSuccess();
        ArrayList<String> devIds = new ArrayList<>();
        for (DeviceTaskResultBean.TaskResultBean resultBean : list) {
            devIds.add(resultBean.getDevId());
        }
        ILightingAreaPlugin plugin = PluginManager.service(ILightingAreaPlugin.class);
        ILightingPlugin lightingPlugin = PluginManager.service(ILightingPlugin.class);
        if (null != plugin) {
            String areaName = "";
            if (null != lightingPlugin) {
                SimpleAreaBean areaBean = lightingPlugin.getAreaDisposeInstance().getCurrentAreaInfo(areaId);
                if (null != areaBean) {
                    areaName = areaBean.getName();
                }
            }
            plugin.getAreaObserverManager().getDeviceAreaTrigger().onDeviceAreaChanged(devIds, areaName, areaId);
        }
    }

    /**
     * 将merge操作中远端连接的设备从本地过滤出去
     *
     * @param filterGroups merge结果集
     */
    private List<String> filterRemoteConnectedDevices(List<FilterGroup> filterGroups) {
        // Works on a copy so the inherited devIds stays intact. Example: devIds [a, b, c] with one
        // group holding b gives [a, c]. Each matching group device removes only one occurrence.
        List<String> devices = new ArrayList<>(devIds);
        if (filterGroups != null && filterGroups.size() > 0) {
            for (FilterGroup filterGroup : filterGroups) {
                if (filterGroup != null && filterGroup.getDevices() != null && filterGroup.getDevices().size() > 0) {
                    for (ComplexDeviceBean device : filterGroup.getDevices()) {
                        if (devices.contains(device.getDevId())) {
                            devices.remove(device.getDevId());
                        }
                    }

                }
            }
        }
        return devices;
    }
}
