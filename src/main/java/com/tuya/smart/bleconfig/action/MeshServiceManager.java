/*
 * Static helpers that look up the BlueMeshService through MicroServiceManager on each call and
 * forward to it. If no service is registered, stopMeshSearch does nothing and scanDataFilter
 * returns null.
 */
package com.tuya.smart.bleconfig.action;

import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;

public class MeshServiceManager {
    private static final String KEY_SCAN_DATA       = "key_scan_data";
    private static final String KEY_SCAN_DEV_NAME   = "key_scan_dev_name";
    private static final String KEY_SCAN_ADDRESS    = "key_scan_address";
    private static final String KEY_SCAN_RSSI       = "key_scan_rssi";

    public static void stopMeshSearch() {
        BlueMeshService BlueMeshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (BlueMeshService != null) {
            BlueMeshService.stopMeshSearch();
        }
    }

    public static String scanDataFilter(byte[] scanRecord, String devName, String address, int rssi) {
        // The service receives the four scan values in one Bundle, under the private key constants
        // above.
        Bundle bundle = new Bundle();
        bundle.putByteArray(KEY_SCAN_DATA, scanRecord);
        bundle.putString(KEY_SCAN_DEV_NAME, devName);
        bundle.putString(KEY_SCAN_ADDRESS, address);
        bundle.putInt(KEY_SCAN_RSSI, rssi);
        BlueMeshService BlueMeshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (BlueMeshService != null) {
            return BlueMeshService.scanFiler(bundle);
        }
        // Reached only when no mesh service is registered.
        return null;
    }
}
