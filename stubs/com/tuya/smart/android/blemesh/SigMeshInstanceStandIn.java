// Stand-in for the mesh SDK's SIG-mesh helper (TuyaHomeSdk.getSigMeshInstance()): the SIG meshes the data cache
// keeps for a home.
package com.tuya.smart.android.blemesh;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;

public class SigMeshInstanceStandIn {
    public void requestSigMeshList(long homeId, final IRequestSigMeshListCallback callback) {
        final ArrayList<SigMeshBean> list = new ArrayList<>(TuyaHomeSdk.getDataInstance().getSigMeshList(homeId));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    public SigMeshBean getSigMeshBean(String meshId) {
        return TuyaHomeSdk.getDataInstance().getSigMeshBean(meshId);
    }
}
