/*
 * Holds one area's data as plain fields with getters and setters and no logic. Sub-areas nest as
 * further AreaBeans, which makes a tree, and the group list holds the area's GroupBeans. Fields
 * not set keep Java defaults: 0, false or null. The exception is areaType, which starts as NORMAL.
 */
package com.tuya.smart.lighting.sdk.bean;

import com.tuya.smart.lighting.sdk.enums.AreaType;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * One area of a project with what the lists show of it: level, origin (2 = the unassigned area),
 * settings, device count, its groups and its sub-areas.
 */
public class AreaBean {
    private long areaId;
    private long parentAreaId;
    private String name;
    /**
     * Area level, stored as given; nothing here checks it against a project's configured levels.
     */
    private int roomLevel;
    private int roomSource;
    private boolean readOnly;
    private int quickSwitchStatus;
    private int collectionStatus;
    private int canCreateStatus;
    /**
     * The counts are plain ints with no check, so they stay 0 until set.
     */
    private int clientCount;
    /**
     * Child areas; null until set. Each child can hold its own children to any depth.
     */
    private List<AreaBean> areas;
    /**
     * The name is spelled as it stands, and the getter and setter use the same spelling.
     */
    private List<GroupBean> areaGoups;
    /** 2 for the area that holds the devices in no area */
    private int type;
    private int lightingClientCount;
    /**
     * Defaults to NORMAL so getAreaType is not null on a new bean; setAreaType can still store
     * null.
     */
    private AreaType areaType = AreaType.NORMAL;
    /** the dps (keyed by dp code) the area's lights last reported */
    private String dps;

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

    public int getRoomLevel() {
        return roomLevel;
    }

    public void setRoomLevel(int roomLevel) {
        this.roomLevel = roomLevel;
    }

    public int getRoomSource() {
        return roomSource;
    }

    public void setRoomSource(int roomSource) {
        this.roomSource = roomSource;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public int getQuickSwitchStatus() {
        return quickSwitchStatus;
    }

    public void setQuickSwitchStatus(int quickSwitchStatus) {
        this.quickSwitchStatus = quickSwitchStatus;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public int getCanCreateStatus() {
        return canCreateStatus;
    }

    public void setCanCreateStatus(int canCreateStatus) {
        this.canCreateStatus = canCreateStatus;
    }

    public int getClientCount() {
        return clientCount;
    }

    public void setClientCount(int clientCount) {
        this.clientCount = clientCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes through it show up in this bean.
     */
    public List<AreaBean> getAreas() {
        return areas;
    }

    public void setAreas(List<AreaBean> areas) {
        this.areas = areas;
    }

    public List<GroupBean> getAreaGoups() {
        return areaGoups;
    }

    public void setAreaGoups(List<GroupBean> areaGoups) {
        this.areaGoups = areaGoups;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLightingClientCount() {
        return lightingClientCount;
    }

    public void setLightingClientCount(int lightingClientCount) {
        this.lightingClientCount = lightingClientCount;
    }

    public AreaType getAreaType() {
        return areaType;
    }

    public void setAreaType(AreaType areaType) {
        this.areaType = areaType;
    }

    public String getDps() {
        return dps;
    }

    /**
     * Stores the text as given; no parsing or checking happens here.
     */
    public void setDps(String dps) {
        this.dps = dps;
    }
}
