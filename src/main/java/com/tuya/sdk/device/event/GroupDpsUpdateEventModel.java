package com.tuya.sdk.device.event;

/**
 * Event-bus message: the dps of a group changed.
 */
public class GroupDpsUpdateEventModel {
    private final long groupId;
    private final String dps;

    public GroupDpsUpdateEventModel(long groupId, String dps) {
        this.groupId = groupId;
        this.dps = dps;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getDps() {
        return dps;
    }
}
