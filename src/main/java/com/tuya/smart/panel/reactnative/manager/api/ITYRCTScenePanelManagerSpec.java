/*
 * Declares the scene and automation operations a panel exposes to React Native; every method
 * except scene saving reports asynchronously through separate success and failure callbacks.
 */
package com.tuya.smart.panel.reactnative.manager.api;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTScenePanelManagerSpec {
    void getAllSceneAndAuto(Callback successcallback, Callback failcallback);
    void getAutoStatus(String uiId, Callback successcallback, Callback failcallback);
    void enableScene(String sceneId, boolean isEnable, Callback successcallback, Callback failcallback);
    void saveSceneAction(ReadableMap sceneParameters);
    void getInititalExtraInfo(Callback successcallback, Callback failcallback);
}
