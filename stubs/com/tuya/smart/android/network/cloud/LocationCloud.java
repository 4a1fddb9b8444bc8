// Stand-in for the cloud's country-by-location API (not rebuilt): the fix's country comes from the platform Geocoder
// where it knows the place; otherwise the answer holds only the fix.
package com.tuya.smart.android.network.cloud;

import android.location.Address;
import android.location.Geocoder;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.network.CloudStandIn;

import java.util.List;
import java.util.Locale;

public class LocationCloud {

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.country.by.location", new CloudStandIn.Api() {
            @Override
            public Object call(ApiParams params) throws CloudStandIn.CloudException {
                Object lat = params.getPostData().get("lat");
                Object lon = params.getPostData().get("lon");
                if (!(lat instanceof Number) || !(lon instanceof Number)) {
                    throw new CloudStandIn.CloudException("PARAM_ILLEGAL", "lat and lon are required");
                }
                JSONObject json = new JSONObject();
                json.put("lat", lat);
                json.put("lon", lon);
                try {
                    List<Address> found = new Geocoder(TuyaSmartSdk.getApplication(), Locale.getDefault())
                            .getFromLocation(((Number) lat).doubleValue(), ((Number) lon).doubleValue(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address address = found.get(0);
                        json.put("countryCode", address.getCountryCode());
                        json.put("country", address.getCountryName());
                        json.put("province", address.getAdminArea());
                        json.put("city", address.getLocality());
                    }
                } catch (Exception ignored) {
                    // No geocoder answer: the fix alone.
                }
                return json;
            }
        });
    }
}
