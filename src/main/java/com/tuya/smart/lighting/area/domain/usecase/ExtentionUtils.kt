/*
 * Two overloads turn an SDK area bean, a SimpleAreaBean or an AreaBean, into an AreaBizBean.
 * Direct children keep only id, name and level, so grandchildren are dropped. The AreaBean
 * overload also leaves canCreateStatus and readOnly at the AreaBizBean defaults.
 */
package com.tuya.smart.lighting.area.domain.usecase

import com.tuya.smart.home.sdk.bean.SimpleAreaBean
import com.tuya.smart.lighting.area.api.bean.AreaBizBean
import com.tuya.smart.lighting.sdk.bean.AreaBean

internal fun transformAreaBizBean(areaBean: SimpleAreaBean): AreaBizBean {
    val childAreas = mutableListOf<AreaBizBean>()
    // A null or empty child list gives an empty list, never null, so areas is always non-null.
    areaBean.areas?.takeIf {
        it.isNotEmpty()
    }?.forEach {
        childAreas.add(
            AreaBizBean(it.areaId, it.name, it.roomLevel)
        )
    }

    return AreaBizBean(
        areaId = areaBean.areaId,
        name = areaBean.name,
        roomLevel = areaBean.roomLevel,
        areas = childAreas,
        quickSwitchStatus = areaBean.quickSwitchStatus,
        collectionStatus = areaBean.collectionStatus,
        canCreateStatus = areaBean.canCreateStatus,
        readOnly = areaBean.isReadOnly
    )
}

internal fun transformAreaBizBean(areaBean: AreaBean): AreaBizBean {
    val childAreas = mutableListOf<AreaBizBean>()
    areaBean.areas?.takeIf {
        it.isNotEmpty()
    }?.forEach {
        childAreas.add(
            AreaBizBean(it.areaId, it.name, it.roomLevel)
        )
    }

    // canCreateStatus and readOnly are not copied, since only the SimpleAreaBean overload fills
    // them.
    return AreaBizBean(
        areaId = areaBean.areaId,
        name = areaBean.name,
        roomLevel = areaBean.roomLevel,
        areas = childAreas,
        quickSwitchStatus = areaBean.quickSwitchStatus,
        collectionStatus = areaBean.collectionStatus
    )
}
