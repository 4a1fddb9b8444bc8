/*
 * Holder for one page of system alarms plus the total across all pages; each ListBean carries what
 * one alarm row shows, and its category code decides whether the row is named after the device or
 * after the custom event.
 */
package com.tuya.smart.lighting.sdk.bean;

import java.util.List;

/**
 * One page of a project's system alarms and the total number.
 */
public class SysAlarmListBean {

    /**
     * Counts every alarm, not just this page, so it can exceed list.size(); e.g. with 45 alarms
     * and pages of 20, the third page holds 5 entries while this stays 45.
     */
    private int totalCount;
    /**
     * Null until set; the setter keeps the list it is passed.
     */
    private List<ListBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One alarm: a device's event in a room, or a custom event (category code "1") with its own name.
     */
    public static class ListBean {
        /**
         * A string, not a number, so a check must compare it with "1" as text.
         */
        private String categoryCode;
        private String customEventName;
        private String deviceName;
        private String roomName;
        /**
         * The icon location as the server gives it; nothing here loads it.
         */
        private String iconUrl;
        private String alarmEvent;
        /** Whether the alarm was handled (cleared). */
        private boolean disalarm;
        /** When it was raised, in milliseconds. */
        private long alarmTime;

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getCustomEventName() {
            return customEventName;
        }

        public void setCustomEventName(String customEventName) {
            this.customEventName = customEventName;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getAlarmEvent() {
            return alarmEvent;
        }

        public void setAlarmEvent(String alarmEvent) {
            this.alarmEvent = alarmEvent;
        }

        /**
         * False means the alarm is still active.
         */
        public boolean isDisalarm() {
            return disalarm;
        }

        public void setDisalarm(boolean disalarm) {
            this.disalarm = disalarm;
        }

        public long getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(long alarmTime) {
            this.alarmTime = alarmTime;
        }
    }
}
