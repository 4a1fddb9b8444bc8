/*
 * Converts a ModuleMap to and from JSON text with fastjson.
 */
package com.tuya.smart.home.sdk.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.interior.device.bean.DeviceRespBean;

public class ModuleMapConverter {

    public static DeviceRespBean.ModuleMap stringToModuleMap(String data) {
        // Unlike the list and map converters, empty or null text gives null here.
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            return JSON.parseObject(data, DeviceRespBean.ModuleMap.class);
        }
    }

    public static String moduleMapToString(DeviceRespBean.ModuleMap someObjects) {
        // Null is returned as null rather than as JSON text.
        if(someObjects == null){
            return null;
        }
        return JSONObject.toJSONString(someObjects);
    }

}
