package com.tuya.smart.panel.reactnative.viewmanager;

import android.widget.ImageView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * React Native view "TYRCTEncryptImage": a picture loaded from an encrypted source. The tree sets none of its props; the panel's JS does.
 */
public class TYRCTEncryptImageManager extends SimpleViewManager<ImageView> {

    @Override
    public String getName() {
        return "TYRCTEncryptImage";
    }

    @Override
    protected ImageView createViewInstance(ThemedReactContext reactContext) {
        return new ImageView(reactContext);
    }
}
