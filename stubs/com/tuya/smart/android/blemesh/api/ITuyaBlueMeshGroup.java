// Stand-in for the Bluetooth mesh SDK's group handle (adds or removes a node in a mesh group over Bluetooth).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBlueMeshGroup extends com.tuya.smart.sdk.api.ITuyaGroup {
    void addDevice(String devId, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    default void renameGroup(String name, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", "NOT_SUPPORTED");
    }

    default void dismissGroup(IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", "NOT_SUPPORTED");
    }

    default void registerGroupListener(com.tuya.smart.sdk.api.IGroupListener listener) {
    }

    default void unRegisterGroupListener() {
    }

    default void publishDps(String dps, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", "NOT_SUPPORTED");
    }

    default void onDestroy() {
    }
}
