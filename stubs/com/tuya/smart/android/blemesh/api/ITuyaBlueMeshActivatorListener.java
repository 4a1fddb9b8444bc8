// Stand-in for the mesh SDK's activator listener: each device's result, then the end of the run.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBlueMeshActivatorListener {
    void onSuccess(String mac, DeviceBean devBean);

    void onError(String peripheralName, String errorCode, String errorMsg);

    void onFinish();
}
