// Stand-in for the stencil's location manager (com.tuyasmart.stencil.location.TuyaLocationManager):
// hands on to the app's own location manager (com.tuya.smart.location.util.TuyaLocationManager).
package com.tuyasmart.stencil.location;

import android.content.Context;

import com.tuyasmart.stencil.bean.location.LocationBean;

public class TuyaLocationManager {
    private static TuyaLocationManager instance;
    private final com.tuya.smart.location.util.TuyaLocationManager manager;

    private TuyaLocationManager(Context context) {
        manager = com.tuya.smart.location.util.TuyaLocationManager.getInstance(context);
    }

    public static synchronized TuyaLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TuyaLocationManager(context);
        }
        return instance;
    }

    /** The last fix the app's manager kept; a fix is started unless one is under way or made. */
    public LocationBean getLocation() {
        manager.updateLocation();
        return manager.getLocation();
    }
}
