// Stand-in for the Bluetooth mesh SDK's search builder: the mesh name looked for, the time (s), the listener.
package com.tuya.smart.android.blemesh.builder;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;

public class SearchBuilder {
    private String meshName;
    private long timeOut;
    private ITuyaBlueMeshSearchListener listener;

    public SearchBuilder setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    public SearchBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public SearchBuilder setTuyaBlueMeshSearchListener(ITuyaBlueMeshSearchListener listener) {
        this.listener = listener;
        return this;
    }

    public SearchBuilder build() {
        return this;
    }

    public String getMeshName() {
        return meshName;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ITuyaBlueMeshSearchListener getListener() {
        return listener;
    }
}
