/*
 * Looks up the device beans for this transfer's device ids in the device plugin's data instance
 * and collects them in cachedDevices. The ids come from devIds, given to the constructor, not from
 * the list passed to onDeal. An id with no cached bean is skipped. If the plugin or its data
 * instance is missing, nothing is collected, so the list can end up shorter than devIds or empty.
 */
package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of a transfer: looks up the devices to move in the device SDK's cache and hands the
 * ids on.
 */
class CacheDeviceListByIdsTransferDeal extends BaseTransferDeal<List<String>> {
    /**
     * Refilled on each onDeal and emptied by onCancel.
     */
    private final List<DeviceBean> cachedDevices = new ArrayList<>();

    public CacheDeviceListByIdsTransferDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(gid, areaId, devIds, transferListener);
    }

    @Override
    public int onDeal(List<String> ids) {
        transferListener.onTransferStateChanged(10);
        // Cleared first so that a repeated run does not add the same beans twice.
        cachedDevices.clear();
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        // Any missing link (plugin, data instance or id list) leaves cachedDevices empty instead
        // of throwing.
        if (devicePlugin != null && devicePlugin.getDataInstance() != null && devIds != null) {
            for (String devId : devIds) {
                DeviceBean deviceBean = devicePlugin.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    cachedDevices.add(deviceBean);
                }
            }
        }
        return DEAL_WAITING_NEXT;
    }

    @Override
    public void onCancel() {
        cachedDevices.clear();
    }
}
