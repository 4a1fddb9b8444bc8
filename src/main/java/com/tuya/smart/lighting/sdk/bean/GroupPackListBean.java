package com.tuya.smart.lighting.sdk.bean;

import java.util.List;

/**
 * One page of the group packs of an area.
 */
public class GroupPackListBean {
    public List<GroupPackBean> list;
}
