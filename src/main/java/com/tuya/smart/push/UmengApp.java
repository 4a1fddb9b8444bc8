package com.tuya.smart.push;

import com.tuya.smart.push.manager.UmengManager;

/**
 * The Umeng push module's entry; its presence is what CheckPackageExistUtils.umengPackageExist
 * probes for. Starting it sets up Umeng and registers the device.
 */
public class UmengApp {

    public void onCreate() {
        UmengManager.getInstance().initUmeng();
    }
}
