// Part of the stand-ins for the map providers' location services (Amap, Google; not rebuilt): a provider that reads
// the phone's own last known position from the platform LocationManager and hands it on as one fix.
package com.tuyasmart.stencil.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;
import com.tuyasmart.stencil.bean.location.LocationBean;

class PhoneLocation implements ILocation {
    private final Context context;
    private final ILocationManager receiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean started;

    PhoneLocation(Context context, ILocationManager receiver) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.receiver = receiver;
    }

    @Override
    public void start() {
        started = true;
        final Location location = newest();
        if (location == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    receiver.onLocation(new LocationBean(location.getLatitude(), location.getLongitude()));
                }
            }
        });
    }

    @Override
    public void stop() {
        started = false;
    }

    private Location newest() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                location = null;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
