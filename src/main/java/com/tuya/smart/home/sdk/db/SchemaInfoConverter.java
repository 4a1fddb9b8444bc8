/*
 * Converts a schema info bean to and from JSON text with fastjson. Null maps to null in both
 * directions.
 */
package com.tuya.smart.home.sdk.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.ProductBean;

public class SchemaInfoConverter {

    public static ProductBean.SchemaInfo stringToBean(String data) {
        // Empty text counts as null as well.
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            return JSON.parseObject(data, ProductBean.SchemaInfo.class);
        }
    }

    public static String beanToString(ProductBean.SchemaInfo someObjects) {
        if(someObjects == null){
            return null;
        }
        return JSONObject.toJSONString(someObjects);
    }
}
