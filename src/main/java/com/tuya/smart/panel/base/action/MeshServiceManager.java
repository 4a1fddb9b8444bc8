/*
 * Each getter looks the BlueMeshService up again in the microservice registry, so nothing is
 * cached and a service registered later is picked up. The getters cast the service's answers to
 * the panel types this module uses. A registry miss passes through the cast as null, and each
 * getter checks for it.
 */
package com.tuya.smart.panel.base.action;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;

/**
 * The mesh module's panel pieces, asked of the BlueMeshService found at call time. Each gives null
 * when no mesh service is registered or it has no such piece.
 */
public class MeshServiceManager {

    private static BlueMeshService getService() {
        return (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
    }

    public static RNPanelPresenter getMeshPanelPresenter(Activity activity, String devId) {
        BlueMeshService service = getService();
        // If the mesh service returns anything other than an RNPanelPresenter, this cast throws
        // ClassCastException. Only null passes through the cast untouched.
        return service == null ? null : (RNPanelPresenter) service.getMeshPanelPresenter(activity, devId);
    }

    public static RNPanelPresenter getMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        BlueMeshService service = getService();
        return service == null ? null : (RNPanelPresenter) service.getMeshGroupPanelPresenter(activity, devId, groupId);
    }

    public static TYRCTPanelPresenter getTYRCTMeshPanelPresenter(Activity activity, String devId) {
        BlueMeshService service = getService();
        return service == null ? null : (TYRCTPanelPresenter) service.getTYRCTMeshPanelPresenter(activity, devId);
    }

    public static IBlueMeshMoreManager getBlueMeshMoreManager() {
        BlueMeshService service = getService();
        return service == null ? null : service.getBlueMeshMoreManager();
    }
}
