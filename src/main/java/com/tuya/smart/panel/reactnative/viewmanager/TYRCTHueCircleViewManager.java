package com.tuya.smart.panel.reactnative.viewmanager;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTHueCircleView": a hue circle to pick a colour from. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTHueCircleViewManager extends SimpleViewManager<View> {

    @Override
    public String getName() {
        return "TYRCTHueCircleView";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
