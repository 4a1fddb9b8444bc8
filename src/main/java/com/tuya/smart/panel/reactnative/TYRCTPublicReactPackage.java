/*
 * Registers the shared React Native native modules and view managers with a React instance, and
 * TYRCTPanelReactPackage extends it to add its own. Every call builds fresh lists holding new
 * instances, so no module or view manager object is shared between React instances. The native
 * modules receive the application context, while every view manager here is created with no
 * arguments. Subclasses copy these lists and append their entries after them.
 */
package com.tuya.smart.panel.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTAPMEventManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTAPMTrackManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTDownloadImageManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPublicManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTCurveLineChartManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTEncryptImageManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTHueCircleViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTLaserMapManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTMultiLineChartManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTNumberPickerViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTPickerViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTPointMapViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTSeekBarManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTSimpleLineChartManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTSwitchViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTWheelViewManager;
import com.tuya.smart.panel.reactnative.viewshot.TYRCTViewShotModule;

import java.util.ArrayList;
import java.util.List;

public class TYRCTPublicReactPackage implements ReactPackage {

    /**
     * Holds no state, so any number of package instances behave the same.
     */
    public TYRCTPublicReactPackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // A new ArrayList is built on each call, so a caller may add to it without touching
        // another caller's list.
        List<NativeModule> modules = new ArrayList<>();
        // Six modules are added in this order, and each is bound to the given application context.
        modules.add(new TuyaFrescoModule(reactApplicationContext));
        modules.add(new TYRCTPublicManager(reactApplicationContext));
        modules.add(new TYRCTViewShotModule(reactApplicationContext));
        modules.add(new TYRCTDownloadImageManager(reactApplicationContext));
        modules.add(new TYRCTAPMEventManager(reactApplicationContext));
        modules.add(new TYRCTAPMTrackManager(reactApplicationContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // Twelve view managers are added here. Callers that copy this list keep this order ahead
        // of their own entries.
        List<ViewManager> viewManager = new ArrayList<>();
        viewManager.add(new TYRCTCurveLineChartManager());
        viewManager.add(new TYRCTHueCircleViewManager());
        viewManager.add(new TYRCTSwitchViewManager());
        viewManager.add(new TYRCTNumberPickerViewManager());
        viewManager.add(new TYRCTPickerViewManager());
        viewManager.add(new TYRCTSeekBarManager());
        viewManager.add(new TYRCTSimpleLineChartManager());
        viewManager.add(new TYRCTMultiLineChartManager());
        viewManager.add(new TYRCTWheelViewManager());
        viewManager.add(new TYRCTPointMapViewManager());
        viewManager.add(new TYRCTLaserMapManager());
        viewManager.add(new TYRCTEncryptImageManager());
        return viewManager;
    }
}
