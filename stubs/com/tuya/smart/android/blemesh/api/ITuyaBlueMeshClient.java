// Stand-in for the Bluetooth mesh SDK's client of the phone (searches for and connects to a Bluetooth mesh).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.sdk.bean.BlueMeshBean;

public interface ITuyaBlueMeshClient {
    void initMesh(String meshId, boolean debug);

    void destroyMesh(String meshId);

    void startClient(BlueMeshBean mesh, long searchTime);

    void stopClient();

    void startSearch();

    void stopSearch();

    MeshClientStatusEnum getStatus();
}
