// Stand-in for the mesh SDK's activator handle.
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshActivator {
    void startActivator();

    void stopActivator();
}
