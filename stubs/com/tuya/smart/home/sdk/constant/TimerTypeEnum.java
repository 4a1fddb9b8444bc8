// Stand-in for the home SDK's timer target kinds (com.tuya.smart.home.sdk.constant.TimerTypeEnum).
package com.tuya.smart.home.sdk.constant;

public enum TimerTypeEnum {
    DEVICE, MESH, DEVICE_GROUP, MESH_GROUP
}
