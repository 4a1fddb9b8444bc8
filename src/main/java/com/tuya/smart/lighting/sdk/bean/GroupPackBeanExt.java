/*
 * Extends GroupPackBean with four change lists: device ids for the cloud to add and remove, and
 * FilterGroup lists to bind and unbind locally. The setters keep the list they are passed, not a
 * copy, and each getter returns null until its setter runs.
 */
package com.tuya.smart.lighting.sdk.bean;

import java.util.List;

/**
 * A group pack while its devices are being changed: the ids the cloud adds or removes and the
 * mesh filter groups that are bound or unbound locally.
 */
public class GroupPackBeanExt extends GroupPackBean {
    /**
     * Holds device ids only; nothing here drops duplicates or checks for null entries.
     */
    private List<String> devicesForAddByCloud;
    private List<String> devicesForDeleteByCloud;
    /**
     * FilterGroup is the same type that GroupPackModel.filterMeshDevicesInGroupPack returns.
     */
    private List<FilterGroup> filterGroupsForAddByLocal;
    private List<FilterGroup> filterGroupsForDeleteByLocal;

    public List<String> getDevicesForAddByCloud() {
        return devicesForAddByCloud;
    }

    public void setDevicesForAddByCloud(List<String> devicesForAddByCloud) {
        this.devicesForAddByCloud = devicesForAddByCloud;
    }

    public List<String> getDevicesForDeleteByCloud() {
        return devicesForDeleteByCloud;
    }

    public void setDevicesForDeleteByCloud(List<String> devicesForDeleteByCloud) {
        this.devicesForDeleteByCloud = devicesForDeleteByCloud;
    }

    public List<FilterGroup> getFilterGroupsForAddByLocal() {
        return filterGroupsForAddByLocal;
    }

    public void setFilterGroupsForAddByLocal(List<FilterGroup> filterGroupsForAddByLocal) {
        this.filterGroupsForAddByLocal = filterGroupsForAddByLocal;
    }

    public List<FilterGroup> getFilterGroupsForDeleteByLocal() {
        return filterGroupsForDeleteByLocal;
    }

    public void setFilterGroupsForDeleteByLocal(List<FilterGroup> filterGroupsForDeleteByLocal) {
        this.filterGroupsForDeleteByLocal = filterGroupsForDeleteByLocal;
    }
}
