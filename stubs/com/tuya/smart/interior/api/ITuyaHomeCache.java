// Stand-in for the home SDK's cache of homes (projects) by id.
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface ITuyaHomeCache {
    /** The cached home, or null when it was never loaded. */
    HomeBean getHome(long homeId);
}
