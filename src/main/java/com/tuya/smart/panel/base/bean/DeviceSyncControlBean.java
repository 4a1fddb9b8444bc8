/*
 * Has no fields of its own. Its nested DeviceInfo carries one device's display values through
 * plain getters and setters, each null until set.
 */
package com.tuya.smart.panel.base.bean;

/**
 * Devices controlled together with a panel's device; each is listed by DevSyncInnerAdpter.
 */
public class DeviceSyncControlBean {

    /**
     * Holds three strings: name, devName and iconUrl. Setters store any value unchecked, including
     * null.
     */
    public static class DeviceInfo {
        private String name;
        private String devName;
        private String iconUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDevName() {
            return devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
