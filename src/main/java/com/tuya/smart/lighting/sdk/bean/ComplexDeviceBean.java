package com.tuya.smart.lighting.sdk.bean;

import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * A device taking part in a group transfer: its id, the groups it has joined, and the error type
 * of the step that last failed for it (100 once bound in the cloud).
 */
public class ComplexDeviceBean {
    public String devId;
    private String name;
    private long areaId;
    private List<GroupBean> joinedGroups;
    private int errorType;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public List<GroupBean> getJoinedGroups() {
        return joinedGroups;
    }

    public void setJoinedGroups(List<GroupBean> joinedGroups) {
        this.joinedGroups = joinedGroups;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }
}
