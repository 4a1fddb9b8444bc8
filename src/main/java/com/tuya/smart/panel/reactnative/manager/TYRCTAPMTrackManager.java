package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's performance-track module; the tree makes no call of it beyond its registration.
 */
public class TYRCTAPMTrackManager extends ReactContextBaseJavaModule {

    public TYRCTAPMTrackManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTAPMTrackManager";
    }
}
