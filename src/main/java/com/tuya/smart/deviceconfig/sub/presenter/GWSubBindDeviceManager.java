/*
 * Singleton access to a GWSubBindDeviceManager kept in the inherited ourInstance field.
 */
package com.tuya.smart.deviceconfig.sub.presenter;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;

public class GWSubBindDeviceManager extends BindDeviceManager {

    /**
     * Creates one only while that field is null; otherwise returns the held object unchanged.
     */
    public synchronized static BindDeviceManager getInstance() {
        if (ourInstance == null) {
            synchronized (BindDeviceManager.class) {
                ourInstance = new GWSubBindDeviceManager();
            }
        }
        return ourInstance;
    }
}
