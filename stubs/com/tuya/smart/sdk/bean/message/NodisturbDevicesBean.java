// Stand-in for the device SDK's do-not-disturb device list bean (com.tuya.smart.sdk.bean.message.NodisturbDevicesBean).
package com.tuya.smart.sdk.bean.message;

import java.util.List;

/**
 * One room (location) with the devices in it that a do-not-disturb period can cover.
 */
public class NodisturbDevicesBean {

    private String locationName;
    private List<DeviceDetail> devices;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public List<DeviceDetail> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceDetail> devices) {
        this.devices = devices;
    }

    public static class DeviceDetail {
        private String devId;
        private String deviceName;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }
}
