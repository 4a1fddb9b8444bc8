package com.tuya.smart.lighting.bean;

import com.tuya.smart.lighting.sdk.bean.GroupPackBean;

/**
 * A group pack together with the light state read from its dps.
 */
public class GroupPackBeanWrapper extends LightingDpsWrapper {

    private GroupPackBean groupPackBean;

    public GroupPackBeanWrapper() {
    }

    public GroupPackBeanWrapper(GroupPackBean groupPackBean) {
        this.groupPackBean = groupPackBean;
    }

    public GroupPackBean getGroupPackBean() {
        return groupPackBean;
    }

    public void setGroupPackBean(GroupPackBean groupPackBean) {
        this.groupPackBean = groupPackBean;
    }
}
