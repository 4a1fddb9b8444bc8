package com.tuya.smart.panel.reactnative.viewmanager;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTSimpleLineChart": a simple line chart. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTSimpleLineChartManager extends SimpleViewManager<View> {

    @Override
    public String getName() {
        return "TYRCTSimpleLineChart";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
