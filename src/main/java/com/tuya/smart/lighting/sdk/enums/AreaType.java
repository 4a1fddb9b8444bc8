package com.tuya.smart.lighting.sdk.enums;

/**
 * Kind of an area in a project's list: a normal area, the whole project, or the area holding the
 * devices that are in no sub-area.
 */
public enum AreaType {
    NORMAL,
    ALL,
    UN_SUBAREA
}
