/*
 * Translates a device's data-point maps between code keys and id keys, using the schema that
 * TuyaSmartDevice returns for the device id on every call. The Map methods do the matching, and
 * the String methods wrap them with fastjson serialization or parsing. Both directions walk the
 * schema rather than the input, so any input entry the schema does not describe is dropped.
 */
package com.tuya.sdk.device.standardproduct;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.device.presenter.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

public class DpCodesAndIdConverter {

    public static String convertCodeToIdString(Map<String,Object> dpsByCode, String devId) {
        Map<String, Object> converted = convertCodeToIdMap(dpsByCode, devId);
        return JSONObject.toJSONString(converted);
    }

    public static Map<String, Object> convertCodeToIdMap(Map<String,Object> dpsByCode, String devId) {
        // convert status codes to status ids
        Map<String, SchemaBean> schemaMap = TuyaSmartDevice.getInstance().getSchema(devId);
        Map<String, Object> covertedMap = new HashMap<>();
        // A device with no schema gives an empty map rather than null, so the String variants
        // return "{}" in that case.
        if(schemaMap!=null) {
            for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
                SchemaBean schemaBean = entry.getValue();
                String dpCode = schemaBean.getCode();
                // Only codes present in both the schema and the input are copied. For example,
                // input {switch:true, foo:1} and a schema entry with code switch and id 1 give
                // {1:true}. If two schema entries share a code, the value appears under both ids.
                if (dpsByCode.containsKey(dpCode)) {
                    covertedMap.put(schemaBean.getId(), dpsByCode.get(dpCode));
                }
            }
        }
        return covertedMap;
    }

    public static String convertIdToCodeString(Map<String, Object> dpsById, String devId) {
        Map<String, Object> converted = convertIdToCodeMap(dpsById, devId);
        return JSONObject.toJSONString(converted);
    }

    public static Map<String, Object> convertIdToCodeMap(Map<String, Object> dpsById, String devId) {
        // convert status ids to status codes
        Map<String, SchemaBean> schemaMap = TuyaSmartDevice.getInstance().getSchema(devId);
        Map<String, Object> covertedMap = new HashMap<>();
        if(schemaMap!=null) {
            for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
                String dpId = entry.getKey();
                SchemaBean schemaBean = entry.getValue();
                String dpCode = schemaBean.getId();
                if (dpsById.containsKey(dpId)) {
                    covertedMap.put(schemaBean.getCode(), dpsById.get(dpCode));
                }
            }
        }
        return covertedMap;
    }

    /**
     * Parses the JSON object text into a HashMap before running the same schema-driven conversion.
     */
    public static Map<String,Object> convertIdToCodeMap(String dpsById, String devId) {
        HashMap<String, Object> hashMap = JSON.parseObject(dpsById, new TypeReference<HashMap<String, Object>>() {
        });
        return convertIdToCodeMap(hashMap, devId);
    }
}
