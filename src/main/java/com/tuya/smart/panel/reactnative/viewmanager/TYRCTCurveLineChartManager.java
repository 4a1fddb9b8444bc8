package com.tuya.smart.panel.reactnative.viewmanager;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTCurveLineChart": a curved line chart. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTCurveLineChartManager extends SimpleViewManager<View> {

    @Override
    public String getName() {
        return "TYRCTCurveLineChart";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
