package com.tuya.smart.panel.reactnative.viewmanager;

import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTTopBar": the panel's title bar. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTTopBarViewManager extends SimpleViewManager<TextView> {

    private final ReactApplicationContext mReactContext;

    public TYRCTTopBarViewManager(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "TYRCTTopBar";
    }

    @Override
    protected TextView createViewInstance(ThemedReactContext reactContext) {
        return new TextView(reactContext);
    }
}
