package com.tuya.smart.lighting.sdk.bean;

/**
 * The number of a project's system alarms nobody has handled yet.
 */
public class SysAlarmCountsBean {

    private int unhandledCount;

    public int getUnhandledCount() {
        return unhandledCount;
    }

    public void setUnhandledCount(int unhandledCount) {
        this.unhandledCount = unhandledCount;
    }
}
