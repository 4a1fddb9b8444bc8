package com.tuya.smart.panel.reactnative.utils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public final class TYRCTCommonUtil {

    private TYRCTCommonUtil() {
    }

    /**
     * Sends an event to the panel's JS, which listens for it by name.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
