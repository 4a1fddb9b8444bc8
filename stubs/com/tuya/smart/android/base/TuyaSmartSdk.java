// Stand-in for the platform's base SDK entry: keeps the application and the event bus.
package com.tuya.smart.android.base;

import android.app.Application;

import de.greenrobot.event.EventBus;

public class TuyaSmartSdk {
    private static Application application;

    public static void init(Application app) {
        application = app;
        com.tuya.smart.android.network.TuyaSmartNetWork.mAppContext = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
