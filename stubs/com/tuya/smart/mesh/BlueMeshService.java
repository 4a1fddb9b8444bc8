// Stand-in for the mesh micro-service's interface (the mesh module implements it).
package com.tuya.smart.mesh;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

public abstract class BlueMeshService extends MicroService {
    public abstract IBlueMeshViewManager getBlueMeshViewManager(Activity activity);

    public abstract void stopMeshSearch();

    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();

    /** A scanned advertisement (key_scan_data, key_scan_dev_name, key_scan_address, key_scan_rssi) as a scanned-device JSON, or null when it is no mesh device. */
    public abstract String scanFiler(android.os.Bundle bundle);

    public abstract void startMeshSearch();

    /**
     * The mesh module's React Native panel presenters (the panel module's RNPanelPresenter /
     * TYRCTPanelPresenter, handed over as Object); a mesh module that has none gives null.
     */
    public Object getMeshPanelPresenter(Activity activity, String devId) {
        return null;
    }

    public Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        return null;
    }

    public Object getTYRCTMeshPanelPresenter(Activity activity, String devId) {
        return null;
    }
}
