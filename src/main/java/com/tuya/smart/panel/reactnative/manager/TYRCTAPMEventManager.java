package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's performance-event module; the tree makes no call of it beyond its registration.
 */
public class TYRCTAPMEventManager extends ReactContextBaseJavaModule {

    public TYRCTAPMEventManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTAPMEventManager";
    }
}
