package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Saves a panel's pictures; the tree makes no call of it beyond its registration.
 */
public class TYRCTDownloadImageManager extends ReactContextBaseJavaModule {

    public TYRCTDownloadImageManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTDownloadImageManager";
    }
}
