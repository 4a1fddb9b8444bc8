package com.tuya.smart.panel.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device on a room page of a panel's device list: its id ("-1" marks an empty page) and the ids of
 * the rooms it belongs to.
 */
public class PanelDeviceBean {
    private String devId;
    private List<Long> roomBelongList = new ArrayList<>();

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }
}
