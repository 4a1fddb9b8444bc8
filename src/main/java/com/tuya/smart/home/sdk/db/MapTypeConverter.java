/*
 * Converts a map of string keys and arbitrary values to and from JSON text with fastjson.
 */
package com.tuya.smart.home.sdk.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

public class MapTypeConverter {
    public static Map<String, Object> stringToMap(String data) {
        if (TextUtils.isEmpty(data)) {
            return new HashMap<>();
        } else {
            // Values keep whatever type fastjson picks for each JSON value.
            return JSON.parseObject(data, new TypeReference<HashMap<String, Object>>() {
            });
        }
    }

    public static String mapToString(Map<String, Object> someObjects) {
        // A null map is written as an empty JSON object, which reads back as an empty map.
        if(someObjects == null){
            someObjects = new HashMap<>();
        }
        return JSONObject.toJSONString(someObjects);
    }
}
