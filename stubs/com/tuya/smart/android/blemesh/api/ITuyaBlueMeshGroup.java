// Stand-in for the Bluetooth mesh SDK's group handle (adds or removes a node in a mesh group over Bluetooth).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBlueMeshGroup {
    void addDevice(String devId, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);
}
