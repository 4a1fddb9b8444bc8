package com.tuya.smart.bluemesh.callback;

import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * Progress of adding devices to and removing them from a mesh group: each device with the count
 * done so far, then the devices that failed.
 */
public interface IMeshOperateGroupListener {
    void operateSuccess(DeviceBean bean, int cout);

    void operateFail(DeviceBean bean, int cout);

    void operateFinish(ArrayList<MeshGroupFailBean> failList);
}
