/*
 * Copies six fields of the cloud's group pack into a new extended bean, which the pack steps then
 * fill in further.
 */
package com.tuya.smart.lighting.sdk.group.pack.utils;

import com.tuya.smart.lighting.sdk.bean.GroupPackBean;
import com.tuya.smart.lighting.sdk.bean.GroupPackBeanExt;

/**
 * Turns the cloud's group pack into the bean the pack deals fill in.
 */
public class DataConverter {

    public static GroupPackBeanExt convert(GroupPackBean bean) {
        GroupPackBeanExt ext = new GroupPackBeanExt();
        // A null input still yields a fresh, empty bean and never null, so callers can set fields
        // on the result without a check.
        if (bean != null) {
            ext.setGroupPackageId(bean.getGroupPackageId());
            ext.setName(bean.getName());
            ext.setAreaId(bean.getAreaId());
            ext.setTopCategory(bean.getTopCategory());
            ext.setDeviceNum(bean.getDeviceNum());
            ext.setDps(bean.getDps());
        }
        return ext;
    }
}
