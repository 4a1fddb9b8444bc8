package com.tuya.smart.deviceconfig.base.model.interfaces;

/**
 * Model side of the result page: loads the room list and is released through onDestroy.
 */
public interface IBindDeviceSucModel {
    void getRoomList();

    void onDestroy();
}
