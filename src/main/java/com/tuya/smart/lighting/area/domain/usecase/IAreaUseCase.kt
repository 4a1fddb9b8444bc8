/*
 * Per-area half of the area requests. Each names an area by project id and area id, and reports
 * failure as a non-null String. That is the action type the callbacks in AreaCallbacks take, and
 * they pass "" when the SDK gives no message.
 */
package com.tuya.smart.lighting.area.domain.usecase

import com.tuya.smart.lighting.area.api.bean.AreaBizBean
import com.tuya.smart.lighting.sdk.bean.AreaConfig

/**
 * Requests about one area and the areas around it.
 */
interface IAreaUseCase {
    /**
     * The Boolean success comes from UpdateAreaCallback, which always passes true.
     */
    fun updateArea(projectId: Long, currentAreaId: Long, name: String?, successAction: (Boolean) -> Unit, failAction: (String) -> Unit)

    fun removeArea(projectId: Long, currentAreaId: Long, successAction: (Boolean) -> Unit, failAction: (String) -> Unit)

    fun getAreaBean(projectId: Long, currentAreaId: Long, successAction: (AreaBizBean) -> Unit, failAction: (String) -> Unit)

    /**
     * Answers with an AreaBizBean, the type CreateSubAreaCallback produces from the SDK's result.
     */
    fun createSubArea(projectId: Long, currentAreaId: Long, subAreaName: String?, successAction: (AreaBizBean) -> Unit, failAction: (String) -> Unit)

    /**
     * Answers through the same bean conversion, here via CreateParentAreaCallback.
     */
    fun createParentArea(projectId: Long, currentAreaId: Long, parentAreaName: String?, successAction: (AreaBizBean) -> Unit, failAction: (String) -> Unit)

    fun getAreaCreateConfig(projectId: Long, areaId: Long, successAction: (List<AreaConfig>) -> Unit, failAction: (String) -> Unit)

    fun getParentAreaConfig(projectId: Long, areaId: Long, successAction: (AreaConfig) -> Unit, failAction: (String) -> Unit)

    fun getChildAreaConfig(projectId: Long, areaId: Long, successAction: (AreaConfig) -> Unit, failAction: (String) -> Unit)
}
