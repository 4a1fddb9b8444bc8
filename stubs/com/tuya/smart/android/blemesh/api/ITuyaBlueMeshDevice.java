// Stand-in for the Bluetooth mesh SDK's mesh network handle (commands sent over local Bluetooth).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBlueMeshDevice {
    /** Sends the dps (keyed by dp id) to every node of a local mesh group. */
    void localSigMeshMulticastDps(String localId, String devId, String categoryCode, String dps, IResultCallback callback);

    /** Renames one node of the mesh; the stand-in renames the device in the data cache. */
    default void renameMeshSubDev(String devId, String name, IResultCallback callback) {
        com.tuya.smart.home.sdk.TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, callback);
    }
}
