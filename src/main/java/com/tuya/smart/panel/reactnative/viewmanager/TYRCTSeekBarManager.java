package com.tuya.smart.panel.reactnative.viewmanager;

import android.widget.SeekBar;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTSeekBar": a slider. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTSeekBarManager extends SimpleViewManager<SeekBar> {

    @Override
    public String getName() {
        return "TYRCTSeekBar";
    }

    @Override
    protected SeekBar createViewInstance(ThemedReactContext reactContext) {
        return new SeekBar(reactContext);
    }
}
