/*
 * Converts a list of GroupBean objects to and from JSON text with fastjson.
 */
package com.tuya.smart.home.sdk.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class GroupBeanConverter {

    public static List<GroupBean> stringToGroupBeans(String data) {
        // Empty or null text gives a new empty list rather than null.
        if (TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(data, GroupBean.class);
        }
    }

    public static String groupBeansToString(List<GroupBean> someObjects) {
        // A null list is written as an empty JSON array, which reads back as an empty list.
        if(someObjects == null){
            someObjects = new ArrayList<>();
        }
        return JSONObject.toJSONString(someObjects);
    }
}
