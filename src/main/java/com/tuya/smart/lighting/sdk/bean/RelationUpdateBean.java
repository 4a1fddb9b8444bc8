package com.tuya.smart.lighting.sdk.bean;

/**
 * A started put-devices-in-area task: its id, under which getAddGroupResult reads the outcome,
 * and how many seconds the outcome is kept.
 */
public class RelationUpdateBean {
    private String taskId;
    private long expiredSeconds;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getExpiredSeconds() {
        return expiredSeconds;
    }

    public void setExpiredSeconds(long expiredSeconds) {
        this.expiredSeconds = expiredSeconds;
    }
}
