// Stand-in for the Bluetooth mesh module's API (com.tuya.smart.mesh): mesh group management.
package com.tuya.smart.mesh;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

public interface IBlueMeshMoreManager {
    void dismissMeshGroup(GroupBean groupBean, IResultCallback callback);
}
