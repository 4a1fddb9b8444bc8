package com.tuya.smart.panel.reactnative.viewmanager;

import android.widget.TextView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTNewTopBar": the panel's newer title bar. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTNewTopBarViewManager extends SimpleViewManager<TextView> {

    @Override
    public String getName() {
        return "TYRCTNewTopBar";
    }

    @Override
    protected TextView createViewInstance(ThemedReactContext reactContext) {
        return new TextView(reactContext);
    }
}
