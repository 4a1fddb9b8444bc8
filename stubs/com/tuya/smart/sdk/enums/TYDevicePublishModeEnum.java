// Stand-in for the device SDK's publish channel choice (com.tuya.smart.sdk.enums.TYDevicePublishModeEnum).
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal, TYDevicePublishModeInternet, TYDevicePublishModeAuto
}
