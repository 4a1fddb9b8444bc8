// Stand-in for the home SDK's home cache interface.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface IHomeCacheManager {
    HomeBean getHomeBean(long homeId);

    void putHomeBean(HomeBean homeBean);

    void addDevToHome(long homeId, String devId);

    void addDevToArea(String devId, long areaId);
}
