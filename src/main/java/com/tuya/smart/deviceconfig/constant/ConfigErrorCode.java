/*
 * Holds the string status code for the device config error list.
 */
package com.tuya.smart.deviceconfig.constant;

public class ConfigErrorCode {
    public static final String STATUS_DEV_CONFIG_ERROR_LIST = "1007";
}
