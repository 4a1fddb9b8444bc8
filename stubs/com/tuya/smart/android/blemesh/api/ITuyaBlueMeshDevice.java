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

    /** Listens to the nodes of this mesh. */
    default void registerMeshDevListener(com.tuya.smart.sdk.api.bluemesh.IMeshDevListener listener) {
    }

    default void unRegisterMeshDevListener() {
    }

    default void onDestroy() {
    }

    /** The node of this mesh with that node id, or null. */
    default com.tuya.smart.sdk.bean.DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
        return null;
    }

    /** Asks every node of this mesh, over local Bluetooth, whether it is online. */
    default void queryAllOnLineStatusByLocal(com.tuya.smart.sdk.api.IResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
