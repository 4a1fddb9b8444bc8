package com.tuya.smart.panel.reactnative.viewmanager;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTMultiLineChart": a chart of several lines. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTMultiLineChartManager extends SimpleViewManager<View> {

    @Override
    public String getName() {
        return "TYRCTMultiLineChart";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
