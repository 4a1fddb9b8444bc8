// Stand-in for the SDK's interior Bluetooth mesh plugin interface.
package com.tuya.smart.interior.api;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;

public interface ITuyaBlueMeshPlugin {
    ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId);

    /** A mesh group's handle for adding and removing nodes over Bluetooth. */
    com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId);

    SigMeshInstance getSigMeshInstance();

    /** The sig meshes of the current home. */
    interface SigMeshInstance {
        java.util.List<com.tuya.smart.sdk.bean.SigMeshBean> getSigMeshList();
    }
}
