// Stand-in for the device SDK's interface of the lighting area tree cache.
package com.tuya.smart.sdk.api.area;

import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.sdk.area.bean.AreaListInProjectResponse;
import com.tuya.smart.lighting.sdk.bean.AreaBean;

import java.util.List;

public interface ITuyaLightingAreaCacheDisposeManager {
    void setProjectAreasCache(long projectId, AreaListInProjectResponse areas);

    void setAreaSingleList(long areaId, SimpleAreaBean simpleAreaBean);

    void setSubAreaBean(long areaId, List<AreaBean> areaBeans);

    void deleteArea(long projectId, long areaId);

    void createChildArea(long projectId, long areaId, SimpleAreaBean newAreaBeen);

    void createParentArea(long projectId, long areaId, SimpleAreaBean newParentAreaBeen);

    void modifyArea(long projectId, long areaId, String name);

    List<SimpleAreaBean> getProjectAllAreas(long projectId);

    AreaListInProjectResponse getAreaListInProjectResponse(long projectId);

    SimpleAreaBean getCurrentAreaInfo(long areaId);

    AreaBean getCurrentAreaBean(long areaId);

    SimpleAreaBean getParentAreaInfo(long areaId);

    AreaBean getParentAreaBean(long areaId);

    List<SimpleAreaBean> getCurrentSubAreas(long areaId);

    List<AreaBean> getSubAreaBeans(long areaId);

    List<SimpleAreaBean> getCurrentSubAreas(long areaId, boolean areaOnly);

    AreaBean getUnSubAreaBean();
}
