/*
 * Connects the area screens to the lighting SDK by building a new SDK area instance from the
 * project id and an area id on every call. Rename, delete, info lookup and sub-area or parent-area
 * creation pass the two lambdas to a callback object handed to the SDK, so results arrive whenever
 * the SDK completes. The three config getters instead read a property at once and invoke exactly
 * one of the two lambdas before returning.
 */
package com.tuya.smart.lighting.area.domain.usecase.impl

import com.tuya.smart.lighting.area.api.bean.AreaBizBean
import com.tuya.smart.lighting.area.domain.usecase.IAreaUseCase
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK
import com.tuya.smart.lighting.sdk.bean.AreaConfig

class AreaUseCase : IAreaUseCase {

    override fun updateArea(
        projectId: Long,
        currentAreaId: Long,
        name: String?,
        successAction: (Boolean) -> Unit,
        failAction: (String) -> Unit
    ) {
        // No area instance is cached between calls, and a null name is passed to the SDK as is.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, currentAreaId).updateName(name, UpdateAreaCallback(successAction, failAction))
    }

    override fun removeArea(
        projectId: Long, currentAreaId: Long, successAction: (Boolean) -> Unit,
        failAction: (String) -> Unit
    ) {
        // The result lambdas are called only through RemoveAreaCallback, as the SDK reports back.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, currentAreaId).delete(RemoveAreaCallback(successAction, failAction))
    }

    override fun getAreaBean(
        projectId: Long, currentAreaId: Long, successAction: (AreaBizBean) -> Unit,
        failAction: (String) -> Unit
    ) {
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, currentAreaId).getAreaInfo(
            GetAreaBeanCallback(
                successAction,
                failAction
            )
        )
    }

    override fun createSubArea(
        projectId: Long, currentAreaId: Long, subAreaName: String?,
        successAction: (AreaBizBean) -> Unit, failAction: (String) -> Unit
    ) {
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, currentAreaId).createSubArea(subAreaName, CreateSubAreaCallback(successAction, failAction))
    }

    override fun createParentArea(
        projectId: Long, currentAreaId: Long, parentAreaName: String?,
        successAction: (AreaBizBean) -> Unit,
        failAction: (String) -> Unit
    ) {
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, currentAreaId).createParentArea(parentAreaName, CreateParentAreaCallback(successAction, failAction))
    }

    override fun getAreaCreateConfig(
        projectId: Long, areaId: Long,
        successAction: (List<AreaConfig>) -> Unit, failAction: (String) -> Unit
    ) {
        val areaInstance = TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId)
        // A returned list goes to successAction even when it is empty; only a null config falls
        // through the elvis to failAction, and that message is always an empty string.
        areaInstance.areaCreateConfig?.also {
            successAction.invoke(it)
        } ?: failAction.invoke("")
    }

    override fun getParentAreaConfig(
        projectId: Long,
        areaId: Long,
        successAction: (AreaConfig) -> Unit,
        failAction: (String) -> Unit
    ) {
        val areaInstance = TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId)
        // Same pattern as the create-config lookup: a null parent config leads to failAction("")
        // and anything else to successAction.
        areaInstance.parentAreaConfig?.also {
            successAction.invoke(it)
        } ?: failAction.invoke("")
    }

    override fun getChildAreaConfig(
        projectId: Long,
        areaId: Long,
        successAction: (AreaConfig) -> Unit,
        failAction: (String) -> Unit
    ) {
        val areaInstance = TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId)
        // A null child config likewise ends in failAction with an empty message.
        areaInstance.childAreaConfig?.also {
            successAction.invoke(it)
        } ?: failAction.invoke("")
    }
}
