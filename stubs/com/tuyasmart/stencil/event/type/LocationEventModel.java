// Stand-in for the stencil's location event, posted on the event bus with each fix.
package com.tuyasmart.stencil.event.type;

import com.tuyasmart.stencil.bean.location.LocationBean;

public class LocationEventModel {
    private final LocationBean locationBean;

    public LocationEventModel(LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    public LocationBean getLocationBean() {
        return locationBean;
    }
}
