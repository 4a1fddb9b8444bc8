/*
 * Looks up the mesh microservice through the service manager on each call and delegates to it, so
 * a view manager is returned and a search is stopped only when that service is registered.
 */
package com.tuya.smart.deviceconfig.base.action;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshViewManager;

public class MeshServiceManager {
    /**
     * Returns null when no mesh service is registered, so callers must check the result before
     * using it.
     */
    public static IBlueMeshViewManager getBlueMeshViewManager(Activity activity) {
        IBlueMeshViewManager viewManager = null;
        BlueMeshService blueMeshService = (BlueMeshService) MicroServiceManager.getInstance()
                .findServiceByInterface(BlueMeshService.class.getName());
        if (blueMeshService != null) {
            viewManager = blueMeshService.getBlueMeshViewManager(activity);
        }
        return viewManager;
    }

    public static void stopMeshSearch(){
        BlueMeshService blueMeshService = (BlueMeshService) MicroServiceManager.getInstance()
                .findServiceByInterface(BlueMeshService.class.getName());
        if (blueMeshService != null) {
            blueMeshService.stopMeshSearch();
        }
    }
}
