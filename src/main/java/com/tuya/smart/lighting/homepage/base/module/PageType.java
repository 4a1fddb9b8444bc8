package com.tuya.smart.lighting.homepage.base.module;

/**
 * The page a data module serves; it decides which events the module listens to.
 */
public enum PageType {
    TYPE_HOMEPAGE,
    TYPE_AREA_CONTROL_LIST,
    TYPE_DEVICE_LIST,
    TYPE_AREA_DP_CONTROL_DIALOG,
    TYPE_SET_DEVICE_AREA
}
