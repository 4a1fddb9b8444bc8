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

    /** Sends the dps to the node with that node id (pcc: the vendor id it goes out with). */
    default void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", "NOT_SUPPORTED");
    }

    /** Sends the dps to every node of the mesh group with that local id. */
    default void multicastDps(String localId, String pcc, String dps, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", "NOT_SUPPORTED");
    }

    /** Asks the node, over local Bluetooth, for its state; the answer comes through the mesh listener. */
    default void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback) {
    }

    /** Removes the node from the mesh. */
    default void removeMeshSubDev(String devId, IResultCallback callback) {
        com.tuya.smart.home.sdk.TuyaHomeSdk.newDeviceInstance(devId).removeDevice(callback);
    }

    /** Makes a group in this mesh under the local id the cloud allocated (pcc: the vendor id of its devices). */
    default void addGroup(String name, String pcc, String localId, com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback callback) {
        callback.onError("NOT_SUPPORTED", "NOT_SUPPORTED");
    }

    /** Asks every node of this mesh, over local Bluetooth, whether it is online. */
    default void queryAllOnLineStatusByLocal(com.tuya.smart.sdk.api.IResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
