package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Transfers a panel's raw data to its device; the tree makes no call of it beyond its registration.
 */
public class TYRCTTransferManager extends ReactContextBaseJavaModule {

    public TYRCTTransferManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTTransferManager";
    }
}
