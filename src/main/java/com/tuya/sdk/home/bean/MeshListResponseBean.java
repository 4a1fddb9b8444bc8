/*
 * Holds the two mesh lists as separate fields. Either one stays null when it is never set, so
 * readers must handle null as well as empty.
 */
package com.tuya.sdk.home.bean;

import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.List;

/**
 * The cloud's mesh list: old Bluetooth meshes and sig-mesh networks.
 */
public class MeshListResponseBean {
    private List<BlueMeshBean> mesh;
    private List<SigMeshBean> sigmesh;

    public List<BlueMeshBean> getMesh() {
        return mesh;
    }

    public void setMesh(List<BlueMeshBean> mesh) {
        this.mesh = mesh;
    }

    public List<SigMeshBean> getSigmesh() {
        return sigmesh;
    }

    public void setSigmesh(List<SigMeshBean> sigmesh) {
        this.sigmesh = sigmesh;
    }
}
