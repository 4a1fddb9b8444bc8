/*
 * A plain holder of eight fields, each with a getter and setter and no logic or validation. Fields
 * that are never set keep Java defaults: 0 for homeId and role, false for admin, and null for the
 * strings.
 */
package com.tuya.sdk.home.bean;

/**
 * The cloud's answer for one project (tuya.m.cl.project.get).
 */
public class HomeBeanRespBean {
    private long homeId;
    private String name;
    private String leaderName;
    private String leaderMobile;
    private String detail;
    /**
     * admin and role are stored independently; nothing here derives one from the other.
     */
    private boolean admin;
    private int role;
    /**
     * Kept as the raw string given, with no check against a set of modes.
     */
    private String controlMode;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getLeaderMobile() {
        return leaderMobile;
    }

    public void setLeaderMobile(String leaderMobile) {
        this.leaderMobile = leaderMobile;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getControlMode() {
        return controlMode;
    }

    public void setControlMode(String controlMode) {
        this.controlMode = controlMode;
    }
}
