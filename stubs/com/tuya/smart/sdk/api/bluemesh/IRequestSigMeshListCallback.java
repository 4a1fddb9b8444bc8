// Stand-in for the mesh SDK's callback with the SIG meshes of a home.
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;

public interface IRequestSigMeshListCallback {
    void onSuccess(ArrayList<SigMeshBean> list);

    void onError(String errorCode, String errorMsg);
}
