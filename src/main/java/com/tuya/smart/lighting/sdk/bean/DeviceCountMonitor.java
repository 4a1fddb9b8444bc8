package com.tuya.smart.lighting.sdk.bean;

import java.util.List;

/**
 * The device counts of an area (or of a whole project): total, online, offline, abnormal (with an
 * unhandled alarm), and the devices by category, largest first.
 */
public class DeviceCountMonitor {
    private int totalCount;
    private int onlineCount;
    private int offlineCount;
    private int abnormalCount;
    private List<CategoryInfo> categoryList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }

    public int getAbnormalCount() {
        return abnormalCount;
    }

    public void setAbnormalCount(int abnormalCount) {
        this.abnormalCount = abnormalCount;
    }

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryInfo> categoryList) {
        this.categoryList = categoryList;
    }
}
