package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's MQTT message module; the tree makes no call of it beyond its registration.
 */
public class TYRCTMqttManager extends ReactContextBaseJavaModule {

    public TYRCTMqttManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTMqttManager";
    }
}
