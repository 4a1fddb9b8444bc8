package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.home.sdk.bean.SimpleAreaBean;

/**
 * Told when an area of a project is created, removed or changed.
 */
public interface OnAreaChangeObserver {
    void onCreateArea(long projectId, long parentId, SimpleAreaBean simpleAreaBean);

    void onRemoveArea(long projectId, long parentId, long areaId);

    void onAreaInfoChanged(long projectId, long parentId, SimpleAreaBean simpleAreaBean);
}
