// Stand-in for the mesh SDK's phone clients (Bluetooth mesh and SIG mesh). There is no Bluetooth here: it keeps
// which mesh the app initialised and started and answers the connection state from that.
package com.tuya.smart.android.blemesh;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient;
import com.tuya.smart.android.blemesh.api.ITuyaSigMeshClient;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

public class MeshClientStandIn implements ITuyaBlueMeshClient, ITuyaSigMeshClient {
    private String initialisedMeshId;
    private String startedMeshId;
    private boolean searching;

    @Override
    public synchronized void initMesh(String meshId, boolean debug) {
        initialisedMeshId = meshId;
    }

    @Override
    public synchronized void destroyMesh(String meshId) {
        if (meshId != null && meshId.equals(initialisedMeshId)) {
            initialisedMeshId = null;
        }
    }

    @Override
    public synchronized void startClient(BlueMeshBean mesh, long searchTime) {
        startedMeshId = mesh == null ? null : mesh.getMeshId();
    }

    @Override
    public synchronized void startClient(SigMeshBean mesh) {
        startedMeshId = mesh == null ? null : mesh.getMeshId();
    }

    @Override
    public synchronized void stopClient() {
        startedMeshId = null;
    }

    @Override
    public synchronized void startSearch() {
        searching = true;
    }

    @Override
    public synchronized void stopSearch() {
        searching = false;
    }

    /** The mesh the client was started for, or null. */
    public synchronized String getStartedMeshId() {
        return startedMeshId;
    }

    @Override
    public synchronized MeshClientStatusEnum getStatus() {
        return startedMeshId != null ? MeshClientStatusEnum.CONNECTED : MeshClientStatusEnum.DISCONNECTED;
    }
}
