package com.tuya.smart.panel.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's image-pipeline module; the tree makes no call of it beyond its registration.
 */
public class TuyaFrescoModule extends ReactContextBaseJavaModule {

    public TuyaFrescoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TuyaFrescoModule";
    }
}
