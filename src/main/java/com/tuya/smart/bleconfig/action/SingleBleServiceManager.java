/*
 * Static wrappers over TuyaHomeSdk's BLE manager. Both config starts target the current home id
 * from FamilyManager, read at the time of the call.
 */
package com.tuya.smart.bleconfig.action;

import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.HashMap;
import java.util.Map;

public class SingleBleServiceManager {

    private static final String TAG = "SingleBleServiceManager";

    public static String scanFilter(byte[] scanRecord, String devName, String address) {
        return TuyaHomeSdk.getBleManager().scanFilter(scanRecord, devName, address);
    }

    public static void startConfig(String uuid, ITuyaBleConfigListener listener) {
        // Plain BLE config passes null params, while startWifiConfig passes a map of network
        // details.
        TuyaHomeSdk.getBleManager().startBleConfig(FamilyManager.getInstance().getCurrentHomeId(), uuid, null, listener);
    }

    public static void startWifiConfig(String uuid, String ssid, String passwd, String token, ITuyaBleConfigListener listener) {
        // Values go in as given under the keys "ssid", "password" and "token"; null values are not
        // filtered out.
        Map<String, Object> params = new HashMap<>();
        params.put("ssid", ssid);
        params.put("password", passwd);
        params.put("token", token);
        TuyaHomeSdk.getBleManager().startBleConfig(FamilyManager.getInstance().getCurrentHomeId(), uuid, params, listener);
    }

    public static void stopConfig(String uuid) {
        TuyaHomeSdk.getBleManager().stopBleConfig(uuid);
    }

    public static int getConfigDeviceFlag(String uuid) {
        return TuyaHomeSdk.getBleManager().getConfigDeviceFlag(uuid);
    }
}
