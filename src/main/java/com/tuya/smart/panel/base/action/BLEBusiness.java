/*
 * Thin stateless wrapper over the home SDK's BLE manager and the micro-service registry, used by
 * panels. Signal strength is read asynchronously through a listener. Local online state is turned
 * into a link status code. The device's full data-point JSON is parsed into a map, and a
 * firmware-upgrade presenter is looked up from the BLE config service.
 */
package com.tuya.smart.panel.base.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;

import java.util.HashMap;
import java.util.Map;

public class BLEBusiness {


    private static final String TAG = "BLEBusiness";

    private static final String ACTION_REQUEST_RSSI = "action_ble_rssi";


    private static final String ACTION_NONE_FOR_SCAN = "action_none_for_scan";


    private static final String ACTION_GET_DEVICE_ALL_DPS = "action_get_device_all_dps";


    private static final String ACTION_ADD_LINK_DEVICES = "action_add_link_devices";


    private static final String ACTION_QUERY_ONLINE_STATUS = "action_query_onine_status";

    /**
     * Link status codes. queryBLEDevOnlineStatus returns only 10 or 12, and nothing in this class
     * returns 11.
     */
    public static final int LINK_STATUS_OFFLINE = 10;
    public static final int LINK_STATUS_LINKING = 11;
    public static final int LINK_STATUS_ONLINE = 12;

    private static final String ACTION_SINGLE_BLE_FIRMWARE_UPGRADE = "action_single_ble_firmware_upgrade";


    private static final String BLE_PROVIDER = "SingleBleProvider";

    /**
     * Returns at once; the reading arrives later through bleRssiListener.
     */
    public void requestBLERssi(final String id, final BleRssiListener bleRssiListener) {
        TuyaHomeSdk.getBleManager().readBleRssi(id, bleRssiListener);
    }


    public int queryBLEDevOnlineStatus(String id) {
        if (TuyaHomeSdk.getBleManager().isBleLocalOnline(id)) {
            return LINK_STATUS_ONLINE;
        }
        return LINK_STATUS_OFFLINE;
    }


    /**
     * Returns null when the SDK gives null or an empty string. Otherwise it returns a map of the
     * top-level JSON entries; for example {"1":true,"2":30} becomes "1"→true, "2"→30.
     */
    public Map<String, Object> getPanelInitDpsPanel(String id) {

        String dps = TuyaHomeSdk.getBleManager().getDeviceAllDps(id);
        if (!TextUtils.isEmpty(dps)) {
            L.e(TAG, "getPanelInitDpsPanel " + dps);
            return toMap(dps);
        } else {
            return null;
        }
    }

    /**
     * Returns null when no BleConfigService is registered. The result is cast, so the service's
     * presenter must implement IFirmwareUpgrade.
     */
    public IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String id) {
        BleConfigService microService = (BleConfigService) MicroServiceManager.getInstance()
                .findServiceByInterface(BleConfigService.class.getName());

        if (microService != null) {
            return (IFirmwareUpgrade) microService.getFirmwareUpgradeBlePresenter(context, id);
        }
        return null;

    }


    /**
     * Copies only the top-level keys, as strings; nested objects stay as fastjson values inside
     * the map.
     */
    private Map<String, Object> toMap(String dps) {
        Map<String, Object> map = new HashMap<>();
        JSONObject jsonObject = JSONObject.parseObject(dps);
        for (Object key : jsonObject.keySet()) {
            String keyString = key.toString();
            map.put(keyString, jsonObject.get(keyString));
        }
        return map;
    }
}
