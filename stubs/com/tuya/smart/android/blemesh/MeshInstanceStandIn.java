// Stand-in for the mesh SDK's vendor-mesh helper (TuyaHomeSdk.getMeshInstance()): it picks the vendor id a mesh
// command goes out with and wraps a mesh command with its dps. There is no radio here.
package com.tuya.smart.android.blemesh;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;

import java.util.Set;

public class MeshInstanceStandIn {
    /** A device category lists its vendor ids ("a,b"); with dps to send, the main (first) one is used. */
    public String parseVenderIdFromDp(Set dps, String category) {
        if (TextUtils.isEmpty(category) || dps == null || dps.isEmpty()) {
            return "";
        }
        return category.split(",")[0];
    }

    public DpsParseBean getTuyaMeshParseBean(String cmd, String dpsStr) {
        return new DpsParseBean(cmd, dpsStr);
    }
}
