package com.tuya.android.tracker.core;

import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Tells whether tracked events may be reported, from the state of the app's user.
 */
public class AppInfoMonitor {

    private static final class InstanceHolder {
        private static final AppInfoMonitor INSTANCE = new AppInfoMonitor();
    }

    private AppInfoMonitor() {
    }

    public static AppInfoMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null while the SDK has not started (user state unknown); then true for a signed-in user and
     * false without one.
     */
    public Boolean reportTrack() {
        if (TuyaSdk.getApplication() == null) {
            return null;
        }
        ITuyaUser user = TuyaHomeSdk.getUserInstance();
        if (user == null) {
            return null;
        }
        return user.isLogin();
    }
}
