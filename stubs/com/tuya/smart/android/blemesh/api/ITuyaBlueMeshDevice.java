// Stand-in for the Bluetooth mesh SDK's mesh network handle (commands sent over local Bluetooth).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBlueMeshDevice {
    /** Sends the dps (keyed by dp id) to every node of a local mesh group. */
    void localSigMeshMulticastDps(String localId, String devId, String categoryCode, String dps, IResultCallback callback);
}
