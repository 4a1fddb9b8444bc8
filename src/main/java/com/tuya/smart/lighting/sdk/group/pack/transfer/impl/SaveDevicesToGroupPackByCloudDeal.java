/*
 * Saves the pack's device changes in the cloud. If the shared bean has devices left for cloud add
 * or delete, both lists go in one updateDevicesByIds call. Whatever the outcome, a
 * TransferResultSummary holding the incoming filter groups is passed to the next deal, and on
 * success it also holds the cloud result. Without a shared bean the deal reports an error and the
 * chain stops.
 */
package com.tuya.smart.lighting.sdk.group.pack.transfer.impl;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaLightingGroupPackPlugin;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;
import com.tuya.smart.lighting.sdk.group.pack.transfer.BaseGroupPackDeal;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 将设备保存到云端的分组包里面.
 *
 */
public class SaveDevicesToGroupPackByCloudDeal extends BaseGroupPackDeal<List<FilterGroup>> {


    public SaveDevicesToGroupPackByCloudDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener listener) {
        super(gid, areaId, devIds, listener);
    }


    @Override
    public int onDeal(final List<FilterGroup> groups) {

        // The bean comes from earlier deals sharing it. If it is null, an error is reported and
        // the next deal is never called.
        if(mGroupPackBean == null) {
            transferListener.onError("","internal error,SaveDevicesToGroupPackByCloudDeal#mGroupPackBean cannot be null");
            return 0;
        }

        // Either list being non-empty triggers one call that carries both. For example, add [d2]
        // with delete null sends [d2] and null.
        if((mGroupPackBean.getDevicesForAddByCloud() != null && mGroupPackBean.getDevicesForAddByCloud().size() > 0) ||
                (mGroupPackBean.getDevicesForDeleteByCloud() != null && mGroupPackBean.getDevicesForDeleteByCloud().size() > 0)) {
            //进行云端保存
            ITuyaLightingGroupPackPlugin plugin = PluginManager.service(ITuyaLightingGroupPackPlugin.class);
            plugin.newGroupPackInstance(gid, mGroupPackBean.getGroupPackageId())
                    .updateDevicesByIds(mGroupPackBean.getDevicesForAddByCloud(), mGroupPackBean.getDevicesForDeleteByCloud(),new ITuyaResultCallback<DeviceTaskResultBean>() {
                @Override
                public void onSuccess(DeviceTaskResultBean result) {
                    //云端保存成功
                    TransferResultSummary summary = new TransferResultSummary();
                    summary.setFilterGroups(groups);
                    summary.setUpdateDevicesByCloudResult(result);
                    getNextDeal().onDeal(summary);

                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    //云端保存失败
                    TransferResultSummary summary = new TransferResultSummary();
                    summary.setFilterGroups(groups);
                    getNextDeal().onDeal(summary);
                }
            });
        }else {
            //无需云端保存
            TransferResultSummary summary = new TransferResultSummary();
            summary.setFilterGroups(groups);
            getNextDeal().onDeal(summary);
        }
        return 0;
    }

    @Override
    public void onCancel() {

    }

    /**
     * Returns a copy of devIds minus every id found in the groups' device lists. For example,
     * devIds [d1, d2] and group devices [d1] give [d2]. An empty devIds or groups list returns the
     * full copy.
     */
    private List<String> getRestDeviceIds(List<FilterGroup> groups){
        List<String> orignalList = new ArrayList<>(devIds);

        if(devIds == null || devIds.isEmpty()) {
           return orignalList;
        }

        if(groups == null || groups.isEmpty()) {
            return orignalList;
        }

        for (FilterGroup group : groups) {
            List<ComplexDeviceBean> complexDeviceBeans = group.getDevices();
            // Groups without a device list are skipped, so they remove nothing.
            if (complexDeviceBeans == null) {
                continue;
            }
            for (ComplexDeviceBean complexDeviceBean : complexDeviceBeans) {
                if (devIds.contains(complexDeviceBean.getDevId())) {
                    orignalList.remove(complexDeviceBean.getDevId());
                }
            }
        }

        return orignalList;
    }
}
