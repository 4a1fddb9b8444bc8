/*
 * Holds one project's display values, all set at once by the constructor with no null checks.
 */
package com.tuya.smart.lighting.project.api.bean;

/**
 * A project as the project screens show it: id, name, manager, contact, address and room count.
 */
public class ProjectBizBean {
    /**
     * id and roomCount have no setters, so they keep their constructed values; the four text
     * fields can be changed in place.
     */
    private long id;
    private String name;
    private String managerName;
    private String contactInfo;
    private String address;
    private int roomCount;

    /**
     * Takes every field in declaration order, and any String may be null; each is stored as given.
     */
    public ProjectBizBean(long id, String name, String managerName, String contactInfo, String address, int roomCount) {
        this.id = id;
        this.name = name;
        this.managerName = managerName;
        this.contactInfo = contactInfo;
        this.address = address;
        this.roomCount = roomCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters only assign to this object; nothing in them passes the change on anywhere.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRoomCount() {
        return roomCount;
    }
}
