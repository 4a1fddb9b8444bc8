// Stand-in for the mesh SDK's upgrade info callback (com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback).
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;

public interface IRequestUpgradeInfoCallback {
    void onSuccess(ArrayList<BLEUpgradeBean> result);

    void onError(String code, String error);
}
