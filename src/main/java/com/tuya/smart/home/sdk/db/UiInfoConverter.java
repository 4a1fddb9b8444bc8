/*
 * Converts a UiInfo bean to and from JSON text with fastjson. Null maps to null both ways.
 */
package com.tuya.smart.home.sdk.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.UiInfo;

public class UiInfoConverter {

    /**
     * Empty text also gives null.
     */
    public static UiInfo stringToUiInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            return JSON.parseObject(data, UiInfo.class);
        }
    }

    public static String uiInfoToString(UiInfo someObjects) {
        if(someObjects == null){
            return null;
        }
        return JSONObject.toJSONString(someObjects);
    }
}
