/*
 * Provides an installing-status string and a static, shared, mutable string-to-string state map.
 */
package com.tuya.smart.panel.firmware.utils;

import java.util.HashMap;
import java.util.Map;

public class DeviceOTAUtil {
    public static final String STATUS_INSTALL = "installing";
    public static Map<String, String> otaStateMap = new HashMap<>();

}
