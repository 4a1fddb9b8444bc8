package com.tuya.smart.lighting.sdk.area.bean;

import com.tuya.smart.home.sdk.bean.SimpleAreaBean;

import java.util.List;

/**
 * All areas of a project as a tree: the top-level areas, each with its sub-areas.
 */
public class AreaListInProjectResponse {
    private List<SimpleAreaBean> list;
    /** The number of devices in the project's areas, as the cloud counts it (a decimal string). */
    private String totalRoomDeviceCount;

    public String getTotalRoomDeviceCount() {
        return totalRoomDeviceCount;
    }

    public void setTotalRoomDeviceCount(String totalRoomDeviceCount) {
        this.totalRoomDeviceCount = totalRoomDeviceCount;
    }

    public List<SimpleAreaBean> getList() {
        return list;
    }

    public void setList(List<SimpleAreaBean> list) {
        this.list = list;
    }
}
