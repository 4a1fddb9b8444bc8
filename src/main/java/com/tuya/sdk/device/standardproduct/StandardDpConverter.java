/*
 * Converts data-point maps between code keys and id keys against a schema map supplied by the
 * caller instead of one looked up by device. The Map methods do the matching, and the
 * String-returning and String-accepting methods serialize or parse with fastjson around them. The
 * schema is iterated directly, so it must not be null, and input entries it does not describe are
 * dropped.
 */
package com.tuya.sdk.device.standardproduct;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

public class StandardDpConverter {

    public static String convertCodeToIdString(Map<String,Object> dpsByCode, Map<String, SchemaBean> schema) {
        Map<String, Object> converted = convertCodeToIdMap(dpsByCode, schema);
        return JSONObject.toJSONString(converted);
    }

    public static Map<String,Object> convertCodeToIdMap(Map<String,Object> dpsByCode, Map<String, SchemaBean> schema){
        // convert status codes to status ids
        Map<String,Object> covertedMap = new HashMap<>();
        // Each schema entry whose code is in the input adds one id. For example, a schema {1: id
        // 1, code switch} with input {switch:true, x:5} gives {1:true}, and two entries sharing a
        // code put the value under both ids.
        for (Map.Entry<String, SchemaBean> entry : schema.entrySet()) {
            SchemaBean schemaBean = entry.getValue();
            String dpCode = schemaBean.getCode();
            if (dpsByCode.containsKey(dpCode)) {
                covertedMap.put(schemaBean.getId(), dpsByCode.get(dpCode));
            }
        }
        return covertedMap;
    }

    public static String convertId2CodeStr(Map<String, Object> dpsById, Map<String, SchemaBean> schema) {
        Map<String, Object> converted = convertIdToCodeMap(dpsById, schema);
        return JSONObject.toJSONString(converted);
    }

    public static Map<String, Object> convertIdToCodeMap(Map<String, Object> dpsById, Map<String, SchemaBean> schema) {
        // convert status ids to status codes
        Map<String, Object> covertedMap = new HashMap<>();
        for (Map.Entry<String, SchemaBean> entry : schema.entrySet()) {
            String dpId = entry.getKey();
            SchemaBean schemaBean = entry.getValue();
            String dpCode = schemaBean.getId();
            if (dpsById.containsKey(dpId)) {
                covertedMap.put(schemaBean.getCode(), dpsById.get(dpCode));
            }
        }
        return covertedMap;
    }

    /**
     * Parses the JSON object text into a HashMap before the same schema-driven conversion.
     */
    public static Map<String,Object> convertIdToCodeMap(String dpsById, Map<String, SchemaBean> schema) {
        HashMap<String, Object> hashMap = JSON.parseObject(dpsById, new TypeReference<HashMap<String, Object>>() {
        });
        return convertIdToCodeMap(hashMap, schema);
    }

    /**
     * convert string contained dpids to dpcodes
     */
    public static String convertIdToCodeStr(String dpsById, Map<String, SchemaBean> dpCodeSchemaMap) {
        Map<String, Object> stringObjectMap = convertIdToCodeMap(dpsById, dpCodeSchemaMap);

        return JSONObject.toJSONString(stringObjectMap);
    }
}
