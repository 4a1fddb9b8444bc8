// Stand-in for the home SDK's scene manager. The cloud is not rebuilt: a device's (or products') function list is read
// from the writable data points of its schema in the device cache; an area's from those of the devices put in it.
// Tasks are built from what the caller gives.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds scene functions and tasks from the local device cache, and answers every callback by
 * posting to the main thread. A device id gives that one cached device; otherwise each
 * comma-separated product id gives the first cached device of that product, and only functions
 * that all of them have under the same dp id are kept. The area variant collects the project's
 * devices that LightingCloud places in any given area, and keeps each dp code once, the first one
 * seen. For each device, schemas are sorted by numeric dp id, and ids that are not numbers or
 * modes without "w" are skipped. fromSchema maps bool, enum, value and string types to beans,
 * falling back to the property JSON for the type and value range, with a step of at least 1; other
 * types are dropped. Tasks copy the caller's dps: executor type 1 gives a group task, 2 or more an
 * area task, and anything else a dp task.
 */
public class SceneManagerStandIn {
    public static final String EXECUTOR_DP = "dpIssue";
    public static final String EXECUTOR_GROUP = "deviceGroupDpIssue";
    public static final String EXECUTOR_AREA = "roomDpIssue";

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * devId is a device id, or product ids joined by commas: then the functions that every one of those products
     * has, read from a device of each.
     */
    public void getDeviceTaskFunctionList(String devId, final ITuyaResultCallback<List<FunctionListBean>> callback) {
        List<DeviceBean> devices = new ArrayList<>();
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null) {
            devices.add(device);
        } else if (devId != null) {
            for (String productId : devId.split(",")) {
                for (DeviceBean candidate : TuyaHomeSdk.getDataInstance().getDeviceList()) {
                    if (productId.equals(candidate.getProductId())) {
                        devices.add(candidate);
                        break;
                    }
                }
            }
        }
        if (devices.isEmpty()) {
            fail(callback, "DEVICE_NOT_EXIST", "device " + devId + " does not exist");
            return;
        }
        succeed(callback, functions(devices, true));
    }

    /** The functions of the devices put in the areas or the areas under them, each dp code once. */
    public void getDeviceTaskFunctionListByArea(long projectId, ArrayList<String> areaIds,
                                                final ITuyaResultCallback<List<FunctionListBean>> callback) {
        if (areaIds == null || areaIds.isEmpty()) {
            fail(callback, "PARAM_ILLEGAL", "no area given");
            return;
        }
        List<DeviceBean> devices = new ArrayList<>();
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId)) {
            // The caller's list may hold the ids as numbers.
            for (Object areaId : areaIds) {
                if (LightingCloud.getInstance().inArea(projectId, device.getDevId(), Long.parseLong(String.valueOf(areaId)))) {
                    devices.add(device);
                    break;
                }
            }
        }
        succeed(callback, functions(devices, false));
    }

    /**
     * The writable dps of the devices' schemas as functions, in dp id order: those that every device has under
     * the same id (shared), or each dp code once.
     */
    private List<FunctionListBean> functions(List<DeviceBean> devices, boolean shared) {
        Map<String, FunctionListBean> byCode = new LinkedHashMap<>();
        for (int i = 0; i < devices.size(); i++) {
            final Map<String, FunctionListBean> own = functions(devices.get(i));
            if (shared && i > 0) {
                byCode.entrySet().removeIf(e -> own.get(e.getKey()) == null || own.get(e.getKey()).getDpId() != e.getValue().getDpId());
            } else {
                for (Map.Entry<String, FunctionListBean> e : own.entrySet()) {
                    byCode.putIfAbsent(e.getKey(), e.getValue());
                }
            }
        }
        return new ArrayList<>(byCode.values());
    }

    private Map<String, FunctionListBean> functions(DeviceBean device) {
        Map<String, FunctionListBean> byCode = new LinkedHashMap<>();
        Map<String, SchemaBean> schemas = device.getSchemaMap() == null ? new HashMap<String, SchemaBean>() : device.getSchemaMap();
        // In dp id order, as the device lists them.
        TreeMap<Integer, SchemaBean> ordered = new TreeMap<>();
        for (SchemaBean schema : schemas.values()) {
            try {
                ordered.put(Integer.parseInt(schema.getId()), schema);
            } catch (NumberFormatException ignored) {
                // A dp without a numeric id cannot be issued.
            }
        }
        for (Map.Entry<Integer, SchemaBean> entry : ordered.entrySet()) {
            SchemaBean schema = entry.getValue();
            if (schema.getMode() == null || !schema.getMode().contains("w")) {
                continue;
            }
            FunctionListBean bean = fromSchema(entry.getKey(), schema);
            if (bean != null) {
                byCode.put(bean.getDpCode(), bean);
            }
        }
        return byCode;
    }

    public SceneTask createDpTask(String devId, Map<String, Object> dps) {
        SceneTask task = new SceneTask();
        task.setEntityId(devId);
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null) {
            task.setEntityName(device.getName());
            task.setIconUrl(device.getIconUrl());
            task.setProductId(device.getProductId());
        }
        task.setActionExecutor(EXECUTOR_DP);
        task.setExecutorProperty(new HashMap<>(dps));
        return task;
    }

    /** executorType 0 is a device, 1 a group, 2 and 3 an area. */
    public SceneTask createEntityTask(int executorType, String entityId, String entityName, String iconUrl,
                                      Map<String, Object> dps) {
        SceneTask task = new SceneTask();
        task.setEntityId(entityId);
        task.setEntityName(entityName);
        task.setIconUrl(iconUrl);
        task.setActionExecutor(executorType == 1 ? EXECUTOR_GROUP : executorType >= 2 ? EXECUTOR_AREA : EXECUTOR_DP);
        task.setExecutorProperty(new HashMap<>(dps));
        return task;
    }

    private FunctionListBean fromSchema(int dpId, SchemaBean schema) {
        JSONObject property = null;
        if (!TextUtils.isEmpty(schema.getProperty())) {
            try {
                property = JSON.parseObject(schema.getProperty());
            } catch (Exception ignored) {
                // An unreadable property: the type alone decides.
            }
        }
        String type = schema.getSchemaType();
        if (TextUtils.isEmpty(type) && property != null) {
            type = property.getString("type");
        }
        String name = TextUtils.isEmpty(schema.getName()) ? schema.getCode() : schema.getName();
        if ("bool".equals(type)) {
            return bool(dpId, schema.getCode(), name);
        }
        if ("enum".equals(type)) {
            JSONArray range = property == null ? null : property.getJSONArray("range");
            List<String> keys = new ArrayList<>();
            if (range != null) {
                for (Object key : range) {
                    keys.add(String.valueOf(key));
                }
            }
            return enumeration(dpId, schema.getCode(), name, keys, keys);
        }
        if ("value".equals(type)) {
            int min = property != null && property.containsKey("min") ? property.getIntValue("min") : schema.getMin();
            int max = property != null && property.containsKey("max") ? property.getIntValue("max") : schema.getMax();
            int step = property != null && property.containsKey("step") ? Math.max(1, property.getIntValue("step")) : 1;
            int scale = property != null ? property.getIntValue("scale") : 0;
            String unit = property != null && property.getString("unit") != null ? property.getString("unit") : "";
            return value(dpId, schema.getCode(), name, min, max, step, scale, unit);
        }
        if ("string".equals(type)) {
            FunctionListBean bean = new FunctionListBean();
            bean.setDpId(dpId);
            bean.setDpCode(schema.getCode());
            bean.setName(name);
            bean.setType("string");
            return bean;
        }
        return null;
    }

    private static FunctionListBean bool(int dpId, String code, String name) {
        return enumeration(dpId, code, name, Arrays.<Object>asList(true, false), Arrays.asList("On", "Off"), "bool");
    }

    private static FunctionListBean enumeration(int dpId, String code, String name, List<?> keys, List<String> values) {
        return enumeration(dpId, code, name, keys, values, "enum");
    }

    private static FunctionListBean enumeration(int dpId, String code, String name, List<?> keys, List<String> values, String type) {
        FunctionListBean bean = new FunctionListBean();
        bean.setDpId(dpId);
        bean.setDpCode(code);
        bean.setName(name);
        bean.setType(type);
        bean.setRangeKeys(new ArrayList<Object>(keys));
        bean.setRangeValues(new ArrayList<>(values));
        return bean;
    }

    private static FunctionListBean value(int dpId, String code, String name, int min, int max, int step, int scale, String unit) {
        FunctionListBean bean = new FunctionListBean();
        bean.setDpId(dpId);
        bean.setDpCode(code);
        bean.setName(name);
        bean.setType("value");
        ValueSchemaBean schema = new ValueSchemaBean(min, max);
        schema.setStep(step);
        schema.setScale(scale);
        schema.setUnit(unit);
        bean.setValueSchemaBean(schema);
        return bean;
    }

    private <T> void succeed(final ITuyaResultCallback<T> callback, final T result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private <T> void fail(final ITuyaResultCallback<T> callback, final String code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }
}
