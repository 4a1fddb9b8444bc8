// Stand-in for the Bluetooth SIG mesh SDK's client of the phone (connects to a SIG mesh network).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.sdk.bean.SigMeshBean;

public interface ITuyaSigMeshClient {
    void startClient(SigMeshBean mesh);

    void stopClient();

    MeshClientStatusEnum getStatus();
}
