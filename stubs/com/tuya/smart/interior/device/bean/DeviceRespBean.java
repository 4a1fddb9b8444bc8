// Stand-in for the device SDK's device response bean (the cloud's device record); its module map is stored as one JSON column.
package com.tuya.smart.interior.device.bean;

public class DeviceRespBean {
    public static class ModuleMap {
    }
}
