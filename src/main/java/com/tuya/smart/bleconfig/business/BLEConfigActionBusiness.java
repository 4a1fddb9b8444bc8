/*
 * Turns raw BLE scan results into ScanDeviceBean objects and sends a chosen device on to the
 * matching configuration screen through UrlRouter. queryScanData asks the mesh filter first and
 * the single-BLE filter second, then parses the JSON string that the filter returns.
 * requestConfigByAction picks a route from the provider name and config type, and packs that
 * route's arguments into a Bundle. Each route has its own request code, so the screen that started
 * it can tell the results apart. The class keeps no state beyond its key constants.
 */
package com.tuya.smart.bleconfig.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bleconfig.action.MeshServiceManager;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.mesh.BlueMeshService;

public class BLEConfigActionBusiness {
    private static final String KEY_BACK_MODE = "backMode" ;
    private static final String KEY_SCAN_DATA = "key_scan_data";
    private static final String KEY_SCAN_ADDRESS = "key_scan_address";
    private static final String KEY_SCAN_DEV_NAME = "key_scan_dev_name";
    private static final String KEY_SCAN_RSSI = "key_scan_rssi";
    private static final String KEY_SCAN_RESULT_ID = "id";
    private static final String KEY_SCAN_RESULT_DATA = "data";
    private static final String KEY_HELP_URL = "helpUrl";

    /**
     * Returns null when neither filter recognises the record. Otherwise it returns the bean parsed
     * from the first filter's JSON. A record the mesh filter accepts never reaches the single-BLE
     * filter.
     */
    public ScanDeviceBean queryScanData(ScanLeBean bean) {

        String result = MeshServiceManager.scanDataFilter(bean.scanRecord, bean.name, bean.address,bean.rssi);

        if (result == null) {
            result = SingleBleServiceManager.scanFilter(bean.scanRecord, bean.name, bean.address);
        }

        if (null == result) {
            return null;
        }

        // fastjson maps the filter's JSON fields onto ScanDeviceBean by property name.
        return JSONObject.parseObject(result, ScanDeviceBean.class);
    }

    /**
     * getProviderName() must be non-null, because equals is called on it. A provider that is
     * neither mesh nor single BLE opens nothing. A single-BLE bean whose config type is neither
     * WIFI nor SINGLE also opens nothing.
     */
    public void requestConfigByAction(ScanDeviceBean scanDeviceBean, String data, Context context, String helpUrl, int backMode) {
        if (scanDeviceBean.getProviderName().equals(BleConfigType.PROVIDER_MESH.getType())) {
            Bundle extras = new Bundle();
            extras.putString(KEY_SCAN_RESULT_DATA, data);
            extras.putString(KEY_HELP_URL, helpUrl);
            extras.putInt(KEY_BACK_MODE, backMode);
            // Only CONFIG_TYPE_SIG_TOGETHER selects "sigmesh"; every other mesh config type falls
            // through to "bluemesh".
            if (TextUtils.equals(scanDeviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType())) {
                extras.putString("mesh_type", "sigmesh");
            } else {
                extras.putString("mesh_type", "bluemesh");
            }

            // Request code 912 marks results coming back from the mesh config route.
            UrlRouter.execute(UrlRouter.makeBuilder(context, "meshConfig", extras)
                    .setRequestCode(912));

        } else if (scanDeviceBean.getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {
            if (TextUtils.equals(scanDeviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_WIFI.getType())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_uuid", scanDeviceBean.getId());
                // Only a flag of exactly 1 sets key_support_5G to true; 0, 2 or any other value
                // gives false.
                bundle.putBoolean("key_support_5G", scanDeviceBean.getFlag() == 1);
                UrlRouter.execute(UrlRouter.makeBuilder(context, "wifi_ble_normal_config", bundle)
                        .setRequestCode(914));
            } else if (TextUtils.equals(scanDeviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_SINGLE.getType())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_uuid", scanDeviceBean.getId());
                // The plain single-BLE route receives only the device id, with request code 913.
                UrlRouter.execute(UrlRouter.makeBuilder(context, "single_ble_config", bundle)
                        .setRequestCode(913));
            }
        }
    }

    /**
     * Opens the "ble_config_success" route with request code 915. All five error fields go into
     * the bundle as given, including null values.
     */
    public void jumpToSuccessFragment(Context context, String errorCode, String errorDevId, String errorMsg, String errorIconUrl, String errorName) {
        final Bundle bundle = new Bundle();
        bundle.putString("key_error_code", errorCode);
        bundle.putString("key_error_devId", errorDevId);
        bundle.putString("key_error_msg", errorMsg);
        bundle.putString("key_error_iconUrl", errorIconUrl);
        bundle.putString("key_error_name", errorName);

        UrlRouter.execute(UrlRouter.makeBuilder(context, "ble_config_success", bundle)
                .setRequestCode(915));
    }

    public void startMeshClientByAction() {
        // The mesh service is looked up by interface name on every call rather than cached.
        BlueMeshService blueMeshService = (BlueMeshService) MicroContext.getServiceManager()
                .findServiceByInterface(BlueMeshService.class.getName());

        blueMeshService.startMeshSearch();
    }
}
