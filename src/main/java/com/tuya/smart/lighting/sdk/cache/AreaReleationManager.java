/*
 * Process-wide singleton map of sub-area lists, keyed by the string projectId + "/" + areaId; e.g.
 * project 12 and area 34 give "12/34".
 */
package com.tuya.smart.lighting.sdk.cache;

import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.sdk.api.IAreaReleationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide sub-area lists keyed by project and parent area.
 */
public class AreaReleationManager implements IAreaReleationManager {
    private static final AreaReleationManager INSTANCE = new AreaReleationManager();
    private final Map<String, List<SimpleAreaBean>> mSubAreas = new ConcurrentHashMap<>();

    public static AreaReleationManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void put(long projectId, long areaId, List<SimpleAreaBean> subAreas) {
        // A null list is stored as empty, so get can tell "loaded, no sub-areas" (empty) from
        // "never loaded" (null); the list itself is kept, not copied.
        mSubAreas.put(projectId + "/" + areaId, subAreas == null ? new ArrayList<SimpleAreaBean>() : subAreas);
    }

    @Override
    public List<SimpleAreaBean> get(long projectId, long areaId) {
        return mSubAreas.get(projectId + "/" + areaId);
    }
}
