package com.tuya.smart.lighting.sdk.bean;

import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * One page of the devices that can be put in a group or pack, each checked when it is in it.
 */
public class GroupDeviceListRespBean {
    public List<GroupDeviceBean> devices;
}
