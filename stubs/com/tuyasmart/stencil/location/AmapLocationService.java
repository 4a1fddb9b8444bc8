// Stand-in for the Amap location micro-service (not rebuilt): its provider reads the phone's last known position.
package com.tuyasmart.stencil.location;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;

public class AmapLocationService extends MicroService {
    public ILocation getLocationMap(Context context, ILocationManager receiver) {
        return new PhoneLocation(context, receiver);
    }
}
