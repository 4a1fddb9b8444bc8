// Stand-in for the home SDK's area tree bean (com.tuya.smart.home.sdk.bean.SimpleAreaBean).
package com.tuya.smart.home.sdk.bean;

import java.util.List;

/**
 * One area of a project (building, floor, room) with its sub-areas.
 */
public class SimpleAreaBean {

    private long areaId;
    private long parentAreaId;
    private String name;
    private List<SimpleAreaBean> areas;

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public long getParentAreaId() {
        return parentAreaId;
    }

    public void setParentAreaId(long parentAreaId) {
        this.parentAreaId = parentAreaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SimpleAreaBean> getAreas() {
        return areas;
    }

    public void setAreas(List<SimpleAreaBean> areas) {
        this.areas = areas;
    }
}
