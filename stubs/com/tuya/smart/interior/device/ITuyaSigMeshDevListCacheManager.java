// Stand-in for the device SDK's sig-mesh device cache interface (the project's mesh devices by area and address).
package com.tuya.smart.interior.device;

import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceInfo;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;

public interface ITuyaSigMeshDevListCacheManager {
    void updateDevList(List<DeviceRespBean> deviceBeans);

    void addDevList(List<DeviceRespBean> deviceBeans);

    void addDev(DeviceRespBean deviceBean);

    DeviceBean getDev(String devId);

    void onDestroy();

    List<DeviceRespBean> getDevRespBeanList();

    List<DeviceBean> getSubDevList(String gwId);

    List<DeviceBean> getSubDevListByAreaId(long areaId);

    /** The sig-mesh devices of an area; an empty list when it has none. */
    List<ProjectSigMeshDeviceInfo> getSigMeshDeviceBeanByAreaId(long areaId);

    void updateProjectSigMeshDeviceBean(List<ProjectSigMeshDeviceInfo> list);

    DeviceBean getDev(String meshId, String devId);

    /** The local mesh device with that address, or null. */
    DeviceBean getDevByMac(String meshId, String mac);

    void addProductList(List<ProductBean> bean);

    ProductBean getProductBean(String pid);
}
