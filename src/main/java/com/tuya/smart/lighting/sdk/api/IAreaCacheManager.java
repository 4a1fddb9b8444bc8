package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.lighting.sdk.bean.AreaBean;

/**
 * Areas by id as last loaded.
 */
public interface IAreaCacheManager {
    void put(long areaId, AreaBean areaBean);

    AreaBean get(long areaId);
}
