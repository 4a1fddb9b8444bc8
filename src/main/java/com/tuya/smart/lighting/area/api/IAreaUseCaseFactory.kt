/*
 * Single interface the area screens call for every area request, joining the requests of
 * IAreaManagerUseCase and IAreaUseCase. Each method answers through its successAction or its
 * failAction rather than a return value. Here failAction takes a nullable code string for every
 * method, while IAreaUseCase's methods take a non-null String. updateArea and removeArea report
 * only a Boolean, not the changed area, so callers patch their own copy or reload it.
 */
package com.tuya.smart.lighting.area.api

import com.tuya.smart.lighting.area.api.bean.AreaBizBean
import com.tuya.smart.lighting.area.api.bean.AreaValidationConfigBean
import com.tuya.smart.lighting.sdk.bean.AreaConfig

/**
 * What the area screens ask of areas: create (at a level, above or under an area), rename,
 * remove, read, list, settings, level configs and the name rule.
 */
interface IAreaUseCaseFactory {
    /**
     * roomLevel chooses the level of the new area, whereas createSubArea and createParentArea need
     * no level and pass currentAreaId instead.
     */
    fun createArea(projectId: Long, currentAreaId: Long, name: String?, roomLevel: Int, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit)

    fun createSubArea(projectId: Long, currentAreaId: Long, subAreaName: String?, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit)

    fun createParentArea(projectId: Long, currentAreaId: Long, parentAreaName: String?, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit)

    /**
     * The edit screen ignores the Boolean and, on success, writes the new name into its held bean
     * itself.
     */
    fun updateArea(projectId: Long, currentAreaId: Long, name: String?, successAction: (isSuccess: Boolean) -> Unit, failAction: (code: String?) -> Unit)

    fun removeArea(projectId: Long, currentAreaId: Long, successAction: (isSuccess: Boolean) -> Unit, failAction: (code: String?) -> Unit)

    fun getAreaBean(projectId: Long, currentAreaId: Long, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit)

    fun getAreaList(projectId: Long, areaId: Long, successAction: (List<AreaBizBean>) -> Unit, failAction: (code: String?) -> Unit)

    /**
     * The edit screen passes a copy of its bean with the wanted collectionStatus set, and shows
     * the bean it gets back.
     */
    fun addToHomeSetting(projectId: Long, areaBizBean: AreaBizBean, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit)

    /**
     * Same shape as addToHomeSetting, with quickSwitchStatus as the changed field in the edit
     * screen's copy.
     */
    fun quickControlSetting(projectId: Long, areaBizBean: AreaBizBean, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit)

    fun getAreaLevelConfigList(projectId: Long, successAction: (List<AreaConfig>) -> Unit, failAction: (code: String?) -> Unit)

    /**
     * The edit screen uses the result's max and min as the bounds for the rename dialog.
     */
    fun getAreaValidationConfig(projectId: Long, successAction: (AreaValidationConfigBean) -> Unit, failAction: (code: String?) -> Unit)

    fun getAreaLevelItemInfo(projectId: Long, areaLevel: Int, successAction: (item: AreaConfig) -> Unit, failAction: (code: String?) -> Unit)

    fun getAreaCreateConfig(projectId: Long, areaId: Long, successAction: (List<AreaConfig>) -> Unit, failAction: (code: String?) -> Unit)

    fun getParentAreaConfig(projectId: Long, areaId: Long, successAction: (AreaConfig) -> Unit, failAction: (code: String?) -> Unit)

    fun getChildAreaConfig(projectId: Long, areaId: Long, successAction: (AreaConfig) -> Unit, failAction: (code: String?) -> Unit)
}
