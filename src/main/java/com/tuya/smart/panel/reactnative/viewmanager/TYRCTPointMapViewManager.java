package com.tuya.smart.panel.reactnative.viewmanager;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTPointMapView": a map of points. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTPointMapViewManager extends SimpleViewManager<View> {

    @Override
    public String getName() {
        return "TYRCTPointMapView";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
