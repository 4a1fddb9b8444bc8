/*
 * Watches device updates for a single area and forwards them to one optional IDevStatusListener.
 * Construction registers the object both on the SDK event bus and with the lighting device status
 * manager, and onDestroy undoes both, so each monitor must be destroyed to stop receiving events.
 * Online changes arrive through the event bus, are filtered to devices of this area whose kind is
 * recognized, and are reported with the device's current online flag; area count changes come from
 * the status manager and are passed on only for this area.
 */
package com.tuya.smart.lighting.sdk.presenter;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.event.DevUpdateEvent;
import com.tuya.smart.interior.event.DevUpdateEventModel;
import com.tuya.smart.lighting.sdk.interior.api.IDevStatusListener;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public class LightingDeviceMonitor implements DevUpdateEvent, IDevStatusListener {
    private static final String TAG = "LightingDeviceMonitor";
    private static final int WIFI_DEV = 1;
    private static final int ZIGBEE_GW_DEV = 2;
    private static final int ZIGBEE_SUB_DEV = 3;
    private static final int SIGMESH_GW = 4;
    private static final int SIGMESH_SUB_DEV = 5;
    private static final int OTHER_DEV = 6;

    private final long mAreaId;
    private IDevStatusListener iDevStatusListener;

    public LightingDeviceMonitor(long areaId) {
        mAreaId = areaId;
        TuyaSdk.getEventBus().register(this);
        TuyaLightingDeviceStatusManager.getInstance().registerDeviceStatusListener(this);
    }

    public void setStatusListener(IDevStatusListener iDevStatusListener) {
        this.iDevStatusListener = iDevStatusListener;
    }

    /**
     * Checks run in order and the first match wins, so a device answering true to several checks
     * gets the earliest kind; 0 means no device.
     */
    private int devType(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return 0;
        }
        if (deviceBean.isWifiDevice()) {
            return WIFI_DEV;
        }
        if (deviceBean.isZigBeeWifi()) {
            return ZIGBEE_GW_DEV;
        }
        if (deviceBean.isZigBeeSubDev()) {
            return ZIGBEE_SUB_DEV;
        }
        if (deviceBean.isSigMeshWifi()) {
            return SIGMESH_GW;
        }
        if (deviceBean.isSigMesh() && !deviceBean.isSigMeshWifi()) {
            return SIGMESH_SUB_DEV;
        }

        return OTHER_DEV;
    }

    @Override
    public void onEventMainThread(DevUpdateEventModel event) {
        ITuyaDevicePlugin tuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        DeviceBean sdkDevBean = tuyaDevicePlugin.getTuyaSmartDeviceInstance().getDev(event.getDevId());
        if (sdkDevBean == null) {
            L.e(TAG, "device is null");
            return;
        }
        if (sdkDevBean.getAreaId() != mAreaId) {
            return;
        }
        int type = devType(sdkDevBean);
        // Devices of no recognized network kind are not reported.
        if (type == 0 || type == OTHER_DEV) {
            return;
        }

        L.d(TAG, "areaId:" + mAreaId + "devId:" + event.getDevId() + " isonline:" + sdkDevBean.getIsOnline());
        if (iDevStatusListener != null) {
            iDevStatusListener.onStatusChanged(event.getDevId(), sdkDevBean.getIsOnline());
        }
    }

    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        TuyaLightingDeviceStatusManager.getInstance().unregisterDeviceStatusListener(this);

    }

    /**
     * Status callbacks from the status manager are ignored here; online changes reach the listener
     * only through the event bus path above.
     */
    @Override
    public void onStatusChanged(String devId, boolean online) {

    }

    @Override
    public void onAreaDeviceNumberChanged(String devId, long areaId) {
        if (areaId == mAreaId && iDevStatusListener != null) {
            iDevStatusListener.onAreaDeviceNumberChanged(devId, areaId);
        }
    }
}
