/*
 * Reverse-geocodes a list of points through whichever map micro-service is registered and reports
 * the results to the given listener.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

public class TuyaGeocodeSearch {

    public void getGoogleLocationAddress(Activity activity, final List<TuyaLatLonPoint> points, final OnTuyaGeocodeSearchListener listener){
        AbsGoogleMapService service = MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        // Without a registered AbsGoogleMapService the call does nothing, and the listener is
        // never invoked.
        if(service!=null){
            service.getLocationAddress(activity,points,listener);
        }
    }

    public void getTuyaLocationAddress(Activity activity, final List<TuyaLatLonPoint> points, final OnTuyaGeocodeSearchListener listener) {
        AbsAmapService amapService = MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());

        // AbsAmapService is used only when it is registered and isForeginAccount() is false; in
        // every other case the AbsGoogleMapService path is tried.
        if (amapService == null) {
            getGoogleLocationAddress(activity,points,listener);
        } else if(TuyaSdk.isForeginAccount()){
            getGoogleLocationAddress(activity,points,listener);
        }else {
            amapService.getLocationAddress(activity, points, listener);
        }

    }



}
