package com.tuya.smart.panel.reactnative.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Tells a panel recreated after its process was restarted whether what it shows can still be read
 * from memory: a user is signed in and the device cache holds devices again.
 */
public class ConstructLocalInfoHelper {
    private static final ConstructLocalInfoHelper INSTANCE = new ConstructLocalInfoHelper();

    public static ConstructLocalInfoHelper getInstance() {
        return INSTANCE;
    }

    public boolean isMemoryValidated() {
        return TuyaHomeSdk.getUserInstance().isLogin() && !TuyaHomeSdk.getDataInstance().getDeviceList().isEmpty();
    }
}
