// Stand-in for the device SDK's MQTT message 47: dps of a group or an area changed.
package com.tuya.smart.interior.device.confusebean;

public class MQ_47_GroupDpsUpdateBean {
    private long groupId;
    private long areaId;
    private String dp;

    public MQ_47_GroupDpsUpdateBean(long groupId, long areaId, String dp) {
        this.groupId = groupId;
        this.areaId = areaId;
        this.dp = dp;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getAreaId() {
        return areaId;
    }

    public String getDp() {
        return dp;
    }
}
