package com.tuya.sdk.home.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.bean.ApiBean;
import com.tuya.smart.lighting.sdk.project.business.LightingProjectBusiness;

/**
 * Project requests of the home SDK that go into batch calls.
 */
public class HomeListBusiness extends Business {

    /** The project's detail (tuya.m.cl.project.get) as a batch entry. */
    public static ApiBean projectDetail(long homeId) {
        return new ApiBean(LightingProjectBusiness.projectDetailParams(homeId));
    }
}
