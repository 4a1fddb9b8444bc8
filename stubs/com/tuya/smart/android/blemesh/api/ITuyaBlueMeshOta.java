// Stand-in for the mesh SDK's firmware transfer to one mesh node (com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta).
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshOta {
    void startOta();

    void onDestroy();
}
