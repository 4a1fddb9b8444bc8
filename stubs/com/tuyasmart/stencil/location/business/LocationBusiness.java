// Stand-in for the stencil's location request: asks the cloud which country a fix lies in.
package com.tuyasmart.stencil.location.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.location.LocationBean;

public class LocationBusiness extends Business {

    public void getCountry(double lat, double lon, String provider, ResultListener<LocationBean> listener) {
        ApiParams params = new ApiParams("tuya.m.country.by.location", "1.0");
        params.setSessionRequire(false);
        params.putPostData("lat", lat);
        params.putPostData("lon", lon);
        params.putPostData("provider", provider);
        asyncRequest(params, LocationBean.class, listener);
    }
}
