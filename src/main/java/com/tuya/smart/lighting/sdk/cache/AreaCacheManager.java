/*
 * Process-wide singleton map from area id to AreaBean, backed by a ConcurrentHashMap so that reads
 * and writes from several threads need no extra locking.
 */
package com.tuya.smart.lighting.sdk.cache;

import com.tuya.smart.lighting.sdk.api.IAreaCacheManager;
import com.tuya.smart.lighting.sdk.bean.AreaBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide areas by id.
 */
public class AreaCacheManager implements IAreaCacheManager {
    private static final AreaCacheManager INSTANCE = new AreaCacheManager();
    private final Map<Long, AreaBean> mAreas = new ConcurrentHashMap<>();

    public static AreaCacheManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void put(long areaId, AreaBean areaBean) {
        // ConcurrentHashMap rejects null values, so a null bean is dropped and any earlier entry
        // for that id stays.
        if (areaBean != null) {
            mAreas.put(areaId, areaBean);
        }
    }

    @Override
    public AreaBean get(long areaId) {
        // Returns null when the id was never put.
        return mAreas.get(areaId);
    }
}
