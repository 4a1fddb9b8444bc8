// Stand-in for the map module's Amap map service API (com.tuya.smart.map.AbsAmapService).
package com.tuya.smart.map;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;

import java.util.List;

public abstract class AbsAmapService extends MicroService {
    /** Looks up the addresses of the points and answers the listener. */
    public abstract void getLocationAddress(Activity activity, List<TuyaLatLonPoint> points, OnTuyaGeocodeSearchListener listener);
}
