// Stand-in for the cloud's mesh group local id allocation (tuya.m.device.ble.mesh.local.id.alloc): answers the lowest
// local id above 8000 (hex) that no group of that mesh in the data cache holds.
package com.tuya.smart.android.network.cloud;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.HashSet;
import java.util.Set;

public final class MeshGroupCloud {

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.device.ble.mesh.local.id.alloc", MeshGroupCloud::allocLocalId);
    }

    private static Object allocLocalId(ApiParams p) throws CloudStandIn.CloudException {
        Object meshId = p.getPostData().get("meshId");
        if (meshId == null || TextUtils.isEmpty(String.valueOf(meshId))) {
            throw new CloudStandIn.CloudException("PARAM_ILLEGAL", "no meshId");
        }
        Set<Integer> used = new HashSet<>();
        for (GroupBean group : TuyaHomeSdk.getDataInstance().getMeshGroupList(String.valueOf(meshId))) {
            try {
                used.add(Integer.parseInt(group.getLocalId(), 16));
            } catch (NumberFormatException e) {
                // a group without a hex local id takes none
            }
        }
        int localId = 0x8001;
        while (used.contains(localId)) {
            localId++;
        }
        if (localId > 0xFFFF) {
            throw new CloudStandIn.CloudException("MESH_GROUP_FULL", "no local id left in mesh " + meshId);
        }
        return String.format("%04x", localId);
    }
}
