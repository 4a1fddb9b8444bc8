package com.tuya.smart.panel.reactnative.viewmanager;

import android.widget.NumberPicker;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTNumberPickerView": a number picker. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTNumberPickerViewManager extends SimpleViewManager<NumberPicker> {

    @Override
    public String getName() {
        return "TYRCTNumberPickerView";
    }

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        return new NumberPicker(reactContext);
    }
}
