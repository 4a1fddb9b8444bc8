// Stand-in for the cloud path to the lights of a project's areas (devices; not rebuilt): the dps the
// app publishes to an area (keyed by dp code) reach each device of the project put in that area or
// an area under it, as the dps of its schema with those codes; the area's state is built from what
// its lights then hold, answered and pushed to the app (MQTT 47).
package com.tuya.smart.android.network.cloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.device.presenter.TuyaSmartDevice;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.confusebean.MQ_47_GroupDpsUpdateBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LightingDevicesCloud {
    public static final String API_AREA_DPS_PUBLISH = "tuya.m.cl.area.dps.publish";
    public static final String API_AREA_DPS_GET = "tuya.m.cl.area.dps.get";
    public static final String PARAM_ERROR = "PARAM_ERROR";

    private static final LightingDevicesCloud INSTANCE = new LightingDevicesCloud();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final IResultCallback NO_ANSWER = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    };

    public static LightingDevicesCloud getInstance() {
        return INSTANCE;
    }

    public static void register(CloudStandIn cloud) {
        cloud.register(API_AREA_DPS_PUBLISH, INSTANCE::publish);
        cloud.register(API_AREA_DPS_GET, INSTANCE::get);
    }

    /** The devices of the project put in the area or an area under it. */
    private static List<DeviceBean> lights(long projectId, long areaId) {
        Map<Long, Long> parents = new HashMap<>();
        for (JSONObject area : LightingCloud.getInstance().areas(projectId)) {
            parents.put(area.getLong("areaId"), area.getLong("parentAreaId"));
        }
        List<DeviceBean> lights = new ArrayList<>();
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId)) {
            for (Long id = LightingCloud.getInstance().deviceArea(projectId, device.getDevId()); id != null && id != 0; id = parents.get(id)) {
                if (id == areaId) {
                    lights.add(device);
                    break;
                }
            }
        }
        return lights;
    }

    /** The dps (keyed by dp code) the lights of an area hold, each as its first light holds it; "{}" with none. */
    public synchronized String areaDps(long projectId, long areaId) {
        JSONObject state = new JSONObject();
        for (DeviceBean light : lights(projectId, areaId)) {
            for (SchemaBean dp : light.getSchemaMap().values()) {
                Object value = light.getDps() == null ? null : light.getDps().get(dp.getId());
                if (value != null && !state.containsKey(dp.getCode())) {
                    state.put(dp.getCode(), value);
                }
            }
        }
        return state.toJSONString();
    }

    private synchronized Object publish(ApiParams p) throws CloudStandIn.CloudException {
        long projectId = num(p, "projectId");
        final long areaId = num(p, "areaId");
        Object dps = p.getPostData().get("dps");
        if (projectId <= 0 || areaId <= 0 || dps == null) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "projectId, areaId and dps are required");
        }
        JSONObject published;
        try {
            published = JSONObject.parseObject(String.valueOf(dps));
        } catch (Exception e) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "dps is not a JSON object");
        }
        if (published == null || published.isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "dps is empty");
        }
        // Each light takes the published dps its schema has, as a command to the device.
        for (DeviceBean light : lights(projectId, areaId)) {
            JSONObject command = new JSONObject();
            for (SchemaBean dp : light.getSchemaMap().values()) {
                if (published.containsKey(dp.getCode())) {
                    command.put(dp.getId(), published.get(dp.getCode()));
                }
            }
            if (!command.isEmpty()) {
                TuyaHomeSdk.newDeviceInstance(light.getDevId()).publishDps(command.toJSONString(), NO_ANSWER);
            }
        }
        final String state = areaDps(projectId, areaId);
        MAIN.post(() -> TuyaSmartDevice.getInstance().onMqttMessage(new MQ_47_GroupDpsUpdateBean(0, areaId, state)));
        return state;
    }

    private synchronized Object get(ApiParams p) {
        return areaDps(num(p, "projectId"), num(p, "areaId"));
    }

    private static long num(ApiParams p, String key) {
        Object v = p.getPostData().get(key);
        if (v == null) {
            return 0;
        }
        try {
            return Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
