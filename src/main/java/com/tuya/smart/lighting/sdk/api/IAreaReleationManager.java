package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.home.sdk.bean.SimpleAreaBean;

import java.util.List;

/**
 * The sub-areas of an area of a project (area 0 is the project's top).
 */
public interface IAreaReleationManager {
    void put(long projectId, long areaId, List<SimpleAreaBean> subAreas);

    List<SimpleAreaBean> get(long projectId, long areaId);
}
