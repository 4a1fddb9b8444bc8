// Stand-in for the stencil's location receiver interface: a provider hands each fix to it.
package com.tuyasmart.listener;

import com.tuyasmart.stencil.bean.location.LocationBean;

public interface ILocationManager {
    void onLocation(LocationBean info);
}
