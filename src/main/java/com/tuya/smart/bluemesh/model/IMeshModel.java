package com.tuya.smart.bluemesh.model;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.ArrayList;

/**
 * The mesh scan header's model: the phone's Bluetooth state and the search for mesh devices.
 */
public interface IMeshModel {
    /** -1 no Bluetooth LE, 1 on, 2 off. */
    int checkBluetooth();

    void scanDevice();

    void addMeshDevice();

    ArrayList<SearchDeviceBean> getAddDevice();
}
