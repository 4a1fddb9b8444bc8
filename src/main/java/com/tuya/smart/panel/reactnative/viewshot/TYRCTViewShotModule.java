package com.tuya.smart.panel.reactnative.viewshot;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Takes pictures of a panel's views; the tree makes no call of it beyond its registration.
 */
public class TYRCTViewShotModule extends ReactContextBaseJavaModule {

    public TYRCTViewShotModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTViewShotModule";
    }
}
