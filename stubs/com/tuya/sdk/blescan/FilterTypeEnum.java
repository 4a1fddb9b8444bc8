// Stand-in for the BLE scan library's scan purposes.
package com.tuya.sdk.blescan;

public enum FilterTypeEnum {
    ADD,
    NORMAL
}
