/*
 * Extends the public package with panel-specific native modules and view managers, appending them
 * after the entries the parent builds. Optional modules come from services looked up through
 * MicroServiceManager or MeshServiceManager. Each optional module is added only when both the
 * service and the module it returns are non-null. Map view managers are picked by account region:
 * foreign accounts get the Google map managers, and other accounts prefer AMap managers, falling
 * back to Google only when no AMap service is registered.
 */
package com.tuya.smart.panel.reactnative;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTLaserManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTMqttManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTMusicManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTScenePanelManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTTransferManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTNewTopBarViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTTopBarViewManager;
import com.tuya.smart.panelapi.AbsKookongService;
import com.tuya.smart.panelapi.AbsRNAMapService;
import com.tuya.smart.panelapi.AbsRNGoogleMapService;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class TYRCTPanelReactPackage extends TYRCTPublicReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // Starts from a mutable copy of the parent's modules, so the public modules come first and
        // the panel modules follow in the order below.
        List<NativeModule> modules = new ArrayList<>(super.createNativeModules(reactApplicationContext));
        // The lookup yields null when no implementation is registered for the interface name. In
        // that case neither of the service's two modules is added.
        AbsKookongService kookongService = (AbsKookongService) MicroServiceManager.getInstance().findServiceByInterface(AbsKookongService.class.getName());
        if (kookongService != null) {
            NativeModule baseAcManager = kookongService.getBaseAcManager(reactApplicationContext);
            if (baseAcManager != null) {
                modules.add(baseAcManager);
            }
            NativeModule kookongSdkManager = kookongService.getKookongSdkManager(reactApplicationContext);
            if (kookongSdkManager != null) {
                modules.add(kookongSdkManager);
            }
        }
        modules.add(new TYRCTPanelManager(reactApplicationContext));
        modules.add(new TYRCTMusicManager(reactApplicationContext));
        modules.add(new TYRCTTransferManager(reactApplicationContext));
        modules.add(new TYRCTLaserManager(reactApplicationContext));

        // The mesh manager hands back a plain Object, which is cast to NativeModule. A non-null
        // value of any other type would throw ClassCastException here.
        IBlueMeshMoreManager blueMeshMoreManager = MeshServiceManager.getBlueMeshMoreManager();
        if (blueMeshMoreManager != null) {
            Object meshPanelManager = blueMeshMoreManager.getMeshPanelManager(reactApplicationContext);
            if (meshPanelManager != null) {
                modules.add((NativeModule) meshPanelManager);
            }
        }
        modules.add(new TYRCTScenePanelManager(reactApplicationContext));
        modules.add(new TYRCTMqttManager(reactApplicationContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // The two top bar managers follow the parent's twelve view managers. The first takes the
        // context and the second takes none.
        List<ViewManager> viewManager = new ArrayList<>(super.createViewManagers(reactApplicationContext));
        viewManager.add(new TYRCTTopBarViewManager(reactApplicationContext));
        viewManager.add(new TYRCTNewTopBarViewManager());
        // Foreign accounts never consult the AMap service, even when one is registered.
        if (TuyaSdk.isForeginAccount()) {
            AbsRNGoogleMapService googleMapService = (AbsRNGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsRNGoogleMapService.class.getName());
            if (googleMapService != null) {
                viewManager.addAll(googleMapService.getGoogleMapManagers(reactApplicationContext));
            }
        } else {
            AbsRNAMapService mapService = (AbsRNAMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsRNAMapService.class.getName());

            if (mapService != null) {
                viewManager.addAll(mapService.getAMapManagers(reactApplicationContext));
            } else {
                // Fallback used only when no AMap service is found. If Google is also missing, no
                // map managers are added at all.
                AbsRNGoogleMapService googleMapService = (AbsRNGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsRNGoogleMapService.class.getName());
                if (googleMapService != null) {
                    viewManager.addAll(googleMapService.getGoogleMapManagers(reactApplicationContext));
                }
            }
        }

        return viewManager;
    }

}
