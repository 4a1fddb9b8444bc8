/*
 * Hands out the shared bind-result tracker kept in the base class's ourInstance field, creating a
 * GWBindDeviceManager there on first use if none exists yet.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;

public class GWBindDeviceManager extends BindDeviceManager {
    public synchronized static BindDeviceManager getInstance() {
        if (ourInstance == null) {
            synchronized (BindDeviceManager.class){
                ourInstance = new GWBindDeviceManager();
            }
        }
        return ourInstance;
    }
}
