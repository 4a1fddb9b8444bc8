// Stand-in for the lighting cloud's project sig-mesh API (tuya.m.cl.device.project.mesh.list): answers with the
// sig-mesh devices the app added to a project, each in the area the app put it in, and their products.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LightingMeshCloud {

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.cl.device.project.mesh.list", LightingMeshCloud::meshList);
    }

    private static Object meshList(ApiParams p) throws CloudStandIn.CloudException {
        long projectId;
        try {
            projectId = Long.parseLong(String.valueOf(p.getGid()));
        } catch (NumberFormatException e) {
            projectId = 0;
        }
        if (LightingCloud.getInstance().project(projectId) == null) {
            throw new CloudStandIn.CloudException(LightingCloud.PERMISSION_DENIED, "no project " + p.getGid());
        }
        List<JSONObject> devices = new ArrayList<>();
        Map<String, ProductBean> products = new LinkedHashMap<>();
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId)) {
            if (!device.isSigMesh()) {
                continue;
            }
            JSONObject info = new JSONObject();
            info.put("devId", device.getDevId());
            info.put("nodeId", device.getNodeId());
            info.put("productId", device.getProductId());
            info.put("meshId", device.getMeshId());
            info.put("localKey", device.getLocalKey());
            info.put("devKey", device.getDevKey());
            info.put("mac", device.getMac());
            info.put("areaId", LightingCloud.getInstance().deviceArea(projectId, device.getDevId()));
            info.put("meshCategory", device.getCategory());
            devices.add(info);
            if (device.getProductBean() != null) {
                products.put(device.getProductBean().getId(), device.getProductBean());
            }
        }
        JSONObject result = new JSONObject();
        result.put("devices", devices);
        result.put("products", new ArrayList<>(products.values()));
        return result;
    }
}
