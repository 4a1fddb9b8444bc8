// Stand-in for the Bluetooth mesh SDK's search for mesh devices by mesh name.
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshSearch {
    void startSearch();

    void stopSearch();
}
