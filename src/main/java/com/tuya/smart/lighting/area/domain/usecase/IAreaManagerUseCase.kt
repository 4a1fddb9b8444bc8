/*
 * Project-wide half of the area requests. Each takes the project id and reports failure with a
 * nullable code string, unlike IAreaUseCase's non-null String. Every method here appears with the
 * same signature in IAreaUseCaseFactory.
 */
package com.tuya.smart.lighting.area.domain.usecase

import com.tuya.smart.lighting.area.api.bean.AreaBizBean
import com.tuya.smart.lighting.area.api.bean.AreaValidationConfigBean
import com.tuya.smart.lighting.sdk.bean.AreaConfig

/**
 * Requests about a project's areas as a whole: create at a level, list, settings, levels, rules.
 */
interface IAreaManagerUseCase {
    fun createArea(projectId: Long, currentAreaId: Long, name: String?, roomLevel: Int, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit)

    /**
     * areaId selects whose sub-areas are listed. The manage screen passes 0 when it was opened
     * without an area.
     */
    fun getAreaList(projectId: Long, areaId: Long, successAction: (List<AreaBizBean>) -> Unit, failAction: (code: String?) -> Unit)

    fun addToHomeSetting(projectId: Long, areaBizBean: AreaBizBean, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit)

    fun quickControlSetting(projectId: Long, areaBizBean: AreaBizBean, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit)

    fun getAreaLevelConfigList(projectId: Long, successAction: (List<AreaConfig>) -> Unit, failAction: (code: String?) -> Unit)

    /**
     * The answer carries both bounds, max and min, of an area name.
     */
    fun getAreaValidationConfig(projectId: Long, successAction: (AreaValidationConfigBean) -> Unit, failAction: (code: String?) -> Unit)

    fun getAreaLevelItemInfo(projectId: Long, areaLevel: Int, successAction: (item: AreaConfig) -> Unit, failAction: (code: String?) -> Unit)
}
