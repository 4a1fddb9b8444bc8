// Stand-in for the Bluetooth mesh module's API (com.tuya.smart.mesh): mesh group management.
package com.tuya.smart.mesh;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

public interface IBlueMeshMoreManager {
    void dismissMeshGroup(GroupBean groupBean, IResultCallback callback);

    /** The mesh panel's React Native module (a NativeModule, as Object); a mesh module without one gives null. */
    default Object getMeshPanelManager(com.facebook.react.bridge.ReactApplicationContext context) {
        return null;
    }
}
