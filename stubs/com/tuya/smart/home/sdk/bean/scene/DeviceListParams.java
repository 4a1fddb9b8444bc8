// Stand-in for the home SDK's device list query (an area and the key of the page to read from).
package com.tuya.smart.home.sdk.bean.scene;

public class DeviceListParams {
    private long areaId;
    private String offsetKey;
    private String tag;

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getOffsetKey() {
        return offsetKey;
    }

    public void setOffsetKey(String offsetKey) {
        this.offsetKey = offsetKey;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
