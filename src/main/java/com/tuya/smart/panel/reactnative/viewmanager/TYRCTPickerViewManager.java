package com.tuya.smart.panel.reactnative.viewmanager;

import android.widget.NumberPicker;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTPickerView": a picker of values. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTPickerViewManager extends SimpleViewManager<NumberPicker> {

    @Override
    public String getName() {
        return "TYRCTPickerView";
    }

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        return new NumberPicker(reactContext);
    }
}
