package com.tuya.smart.panel.reactnative.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.List;
import java.util.Map;

public final class TYRCTCommonUtil {

    private TYRCTCommonUtil() {
    }

    /**
     * Sends an event to the panel's JS, which listens for it by name.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * A device's dp schema as the list the panel reads: one entry per dp.
     */
    public static WritableArray schemaParseToWritableArray(Map<String, SchemaBean> schemaMap) {
        WritableArray array = Arguments.createArray();
        if (schemaMap != null) {
            for (SchemaBean bean : schemaMap.values()) {
                WritableMap map = Arguments.createMap();
                map.putString("id", bean.getId());
                map.putString("code", bean.getCode());
                map.putString("name", bean.getName());
                map.putString("mode", bean.getMode());
                map.putString("type", bean.getType());
                map.putString("schemaType", bean.getSchemaType());
                map.putString("property", bean.getProperty());
                array.pushMap(map);
            }
        }
        return array;
    }

    /**
     * A map for the JS: strings, booleans, numbers (as doubles), nested maps and lists; null values
     * stay null and other values travel as their text. A null map gives an empty one.
     */
    public static WritableMap parseToWritableMap(Map<String, Object> source) {
        WritableMap map = Arguments.createMap();
        if (source != null) {
            for (Map.Entry<String, Object> entry : source.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null) {
                    map.putNull(key);
                } else if (value instanceof String) {
                    map.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    map.putBoolean(key, (Boolean) value);
                } else if (value instanceof Number) {
                    map.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof Map) {
                    map.putMap(key, parseToWritableMap((Map<String, Object>) value));
                } else if (value instanceof List) {
                    map.putArray(key, parseToWritableArray((List<Object>) value));
                } else {
                    map.putString(key, String.valueOf(value));
                }
            }
        }
        return map;
    }

    /**
     * A list for the JS, with the same value rules as parseToWritableMap.
     */
    public static WritableArray parseToWritableArray(List<Object> source) {
        WritableArray array = Arguments.createArray();
        if (source != null) {
            for (Object value : source) {
                if (value == null) {
                    array.pushNull();
                } else if (value instanceof String) {
                    array.pushString((String) value);
                } else if (value instanceof Boolean) {
                    array.pushBoolean((Boolean) value);
                } else if (value instanceof Number) {
                    array.pushDouble(((Number) value).doubleValue());
                } else if (value instanceof Map) {
                    array.pushMap(parseToWritableMap((Map<String, Object>) value));
                } else if (value instanceof List) {
                    array.pushArray(parseToWritableArray((List<Object>) value));
                } else {
                    array.pushString(String.valueOf(value));
                }
            }
        }
        return array;
    }

    /**
     * The product's panel settings (JSON text) with each value as JSON text; a null value becomes "".
     */
    public static WritableMap panelConfigToWritableMap(String panelConfig) {
        WritableMap map = Arguments.createMap();
        JSONObject config = panelConfig == null || panelConfig.isEmpty() ? null : JSON.parseObject(panelConfig);
        if (config != null) {
            for (Map.Entry<String, Object> entry : config.entrySet()) {
                map.putString(entry.getKey(), entry.getValue() == null ? "" : JSON.toJSONString(entry.getValue()));
            }
        }
        return map;
    }

    /**
     * A successful answer for the JS callback: {"result": data}.
     */
    public static WritableMap toResult(String data) {
        WritableMap map = Arguments.createMap();
        map.putString("result", data);
        return map;
    }
}
