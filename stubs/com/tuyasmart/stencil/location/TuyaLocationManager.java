// Stand-in for the stencil's location manager (com.tuyasmart.stencil.location.TuyaLocationManager):
// the phone's last known position from Android's location providers.
package com.tuyasmart.stencil.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.tuyasmart.stencil.bean.location.LocationBean;

public class TuyaLocationManager {
    private static TuyaLocationManager instance;
    private final Context context;

    private TuyaLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TuyaLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TuyaLocationManager(context);
        }
        return instance;
    }

    /** The newest fix any provider has; 0/0 when there is none or no permission for it. */
    public LocationBean getLocation() {
        LocationBean bean = new LocationBean();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null
                || context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return bean;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            bean.setLat(best.getLatitude());
            bean.setLon(best.getLongitude());
        }
        return bean;
    }
}
