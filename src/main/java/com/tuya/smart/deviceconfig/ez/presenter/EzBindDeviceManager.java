/*
 * Hands out the shared BindDeviceManager for EZ, creating an EzBindDeviceManager in the inherited
 * ourInstance field on the first call.
 */
package com.tuya.smart.deviceconfig.ez.presenter;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;

public class EzBindDeviceManager extends BindDeviceManager {

    public static synchronized BindDeviceManager getInstance(){
        // If another subclass already set ourInstance, that object is returned unchanged.
        if (ourInstance == null) {
            synchronized (BindDeviceManager.class) {
                ourInstance = new EzBindDeviceManager();
            }
        }

        return ourInstance;
    }

}
