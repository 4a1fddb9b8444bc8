/*
 * Process-wide static holder for two device lists, a cached list and a bound list. The setters
 * replace the contents under the class lock. The getters return the live list objects, so callers
 * see later replacements and clearAll.
 */
package com.tuya.smart.deviceconfig;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.LinkedList;
import java.util.List;

public class ConfigDeviceListManager {
    private static List<DeviceBean> cachedDeviceList = new LinkedList<>();
    private static List<DeviceBean> boundedDeviceList = new LinkedList<>();

    public static synchronized void setDeviceList(List<DeviceBean> dataList) {
        cachedDeviceList.clear();
        // The contents are copied into the existing list, so references obtained earlier from
        // getDeviceList stay valid. A null argument makes addAll throw.
        cachedDeviceList.addAll(dataList);
    }

    public static List<DeviceBean> getDeviceList() {
        return cachedDeviceList;
    }

    public static synchronized void setBoundedDeviceList(List<DeviceBean> dataList) {
        boundedDeviceList.clear();
        boundedDeviceList.addAll(dataList);
    }

    public static List<DeviceBean> getBoundedDeviceList() {
        return boundedDeviceList;
    }

    public static synchronized void clearAll() {
        cachedDeviceList.clear();
        boundedDeviceList.clear();
    }
}
