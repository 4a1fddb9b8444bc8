// Stand-in for the home SDK's home bean (a lighting project is a home).
package com.tuya.smart.home.sdk.bean;

import java.util.List;

public class HomeBean {
    private long homeId;
    private String name;
    private String leaderName;
    private String leaderMobile;
    private String detail;
    private boolean admin;
    private int role;
    private String controlMode;
    private List<RoomBean> rooms;
    private List<?> collectionList;
    private List<?> gwBeans;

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

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }

    public List<?> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<?> collectionList) {
        this.collectionList = collectionList;
    }

    public List<?> getGwBeans() {
        return gwBeans;
    }

    public void setGwBeans(List<?> gwBeans) {
        this.gwBeans = gwBeans;
    }

    private List<com.tuya.smart.sdk.bean.BlueMeshBean> meshList;

    public List<com.tuya.smart.sdk.bean.BlueMeshBean> getMeshList() {
        return meshList;
    }

    public void setMeshList(List<com.tuya.smart.sdk.bean.BlueMeshBean> meshList) {
        this.meshList = meshList;
    }

    private List<com.tuya.smart.sdk.bean.SigMeshBean> sigMeshList = new java.util.ArrayList<>();

    public List<com.tuya.smart.sdk.bean.SigMeshBean> getSigMeshList() {
        return sigMeshList;
    }

    public void setSigMeshList(List<com.tuya.smart.sdk.bean.SigMeshBean> sigMeshList) {
        this.sigMeshList = sigMeshList;
    }
}
