// Stand-in for the device SDK's sig-mesh device cache (the project's mesh devices by area and address).
package com.tuya.smart.interior.device;

import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceInfo;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ITuyaSigMeshDevListCacheManager {
    /** The sig-mesh devices of an area; an empty list when it has none. */
    List<ProjectSigMeshDeviceInfo> getSigMeshDeviceBeanByAreaId(long areaId);

    /** The local mesh device with that address, or null. */
    DeviceBean getDevByMac(String meshId, String mac);
}
