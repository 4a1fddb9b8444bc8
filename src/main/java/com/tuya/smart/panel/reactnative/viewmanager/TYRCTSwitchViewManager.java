package com.tuya.smart.panel.reactnative.viewmanager;

import android.widget.Switch;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTSwitchView": an on/off switch. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTSwitchViewManager extends SimpleViewManager<Switch> {

    @Override
    public String getName() {
        return "TYRCTSwitchView";
    }

    @Override
    protected Switch createViewInstance(ThemedReactContext reactContext) {
        return new Switch(reactContext);
    }
}
