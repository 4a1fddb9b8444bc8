/*
 * Implements IAreaUseCaseFactory by passing every call, with its arguments and callbacks
 * unchanged, to one of two use case objects. AreaManagerUseCase handles top-level creation,
 * sub-area listing, the collection and quick-switch settings and the project-wide config lookups.
 * AreaUseCase handles sub and parent area creation, renaming, removal, single-area reads and the
 * per-area create, parent and child configs. Each call returns at once, and the result arrives
 * later through successAction or failAction. The two delegates are created on first use and then
 * shared by all later calls on the same factory.
 */
package com.tuya.smart.lighting.area.domain

import com.tuya.smart.lighting.area.api.IAreaUseCaseFactory
import com.tuya.smart.lighting.area.api.bean.AreaBizBean
import com.tuya.smart.lighting.area.api.bean.AreaValidationConfigBean
import com.tuya.smart.lighting.area.domain.usecase.impl.AreaManagerUseCase
import com.tuya.smart.lighting.area.domain.usecase.impl.AreaUseCase
import com.tuya.smart.lighting.sdk.bean.AreaConfig

class AreaUseCaseFactory : IAreaUseCaseFactory {

    /**
     * Kotlin's default lazy mode is synchronized, so one AreaUseCase is built even if the first
     * calls come from several threads, and it is reused afterwards.
     */
    private val areaUseCase by lazy {
        AreaUseCase()
    }

    /**
     * Created the same way as areaUseCase, but separately, so a caller that only uses manager
     * operations never builds an AreaUseCase.
     */
    private val areaManagerUseCase by lazy {
        AreaManagerUseCase()
    }

    /**
     * Plain area creation goes to the manager use case, which also takes roomLevel, while sub and
     * parent creation below go to AreaUseCase.
     */
    override fun createArea(projectId: Long, currentAreaId: Long, name: String?, roomLevel: Int, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit) {
        areaManagerUseCase.createArea(projectId, currentAreaId, name, roomLevel, successAction, failAction)
    }

    override fun createSubArea(projectId: Long, currentAreaId: Long, subAreaName: String?, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit) {
        areaUseCase.createSubArea(projectId, currentAreaId, subAreaName, successAction, failAction)
    }

    override fun createParentArea(projectId: Long, currentAreaId: Long, parentAreaName: String?, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit) {
        areaUseCase.createParentArea(projectId, currentAreaId, parentAreaName, successAction, failAction)
    }

    /**
     * successAction reports a Boolean here instead of an updated bean, so callers must re-read the
     * area if they need its new name.
     */
    override fun updateArea(projectId: Long, currentAreaId: Long, name: String?, successAction: (isSuccess: Boolean) -> Unit, failAction: (code: String?) -> Unit) {
        areaUseCase.updateArea(projectId, currentAreaId, name, successAction, failAction)
    }

    override fun removeArea(projectId: Long, currentAreaId: Long, successAction: (isSuccess: Boolean) -> Unit, failAction: (code: String?) -> Unit) {
        areaUseCase.removeArea(projectId, currentAreaId, successAction, failAction)
    }

    override fun getAreaBean(projectId: Long, currentAreaId: Long, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit) {
        areaUseCase.getAreaBean(projectId, currentAreaId, successAction, failAction)
    }

    /**
     * With the manager use case, failAction receives the SDK error message (or an empty string),
     * not an error code.
     */
    override fun getAreaList(projectId: Long, areaId: Long, successAction: (List<AreaBizBean>) -> Unit, failAction: (code: String?) -> Unit) {
        areaManagerUseCase.getAreaList(projectId, areaId, successAction, failAction)
    }

    /**
     * The bean handed back on success is a new copy of areaBizBean carrying the collection status
     * the SDK returned.
     */
    override fun addToHomeSetting(projectId: Long, areaBizBean: AreaBizBean, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit) {
        areaManagerUseCase.addToHomeSetting(projectId, areaBizBean, successAction, failAction)
    }

    override fun quickControlSetting(projectId: Long, areaBizBean: AreaBizBean, successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit) {
        areaManagerUseCase.quickControlSetting(projectId, areaBizBean, successAction, failAction)
    }

    override fun getAreaLevelConfigList(projectId: Long, successAction: (List<AreaConfig>) -> Unit, failAction: (code: String?) -> Unit) {
        areaManagerUseCase.getAreaLevelConfigList(projectId, successAction, failAction)
    }

    override fun getAreaValidationConfig(projectId: Long, successAction: (AreaValidationConfigBean) -> Unit, failAction: (code: String?) -> Unit) {
        areaManagerUseCase.getAreaValidationConfig(projectId, successAction, failAction)
    }

    /**
     * If no config entry has the requested level, the manager use case calls neither successAction
     * nor failAction.
     */
    override fun getAreaLevelItemInfo(projectId: Long, areaLevel: Int, successAction: (item: AreaConfig) -> Unit, failAction: (code: String?) -> Unit) {
        areaManagerUseCase.getAreaLevelItemInfo(projectId, areaLevel, successAction, failAction)
    }

    override fun getAreaCreateConfig(projectId: Long, areaId: Long, successAction: (List<AreaConfig>) -> Unit, failAction: (code: String?) -> Unit) {
        areaUseCase.getAreaCreateConfig(projectId, areaId, successAction, failAction)
    }

    override fun getParentAreaConfig(projectId: Long, areaId: Long, successAction: (AreaConfig) -> Unit, failAction: (code: String?) -> Unit) {
        areaUseCase.getParentAreaConfig(projectId, areaId, successAction, failAction)
    }

    override fun getChildAreaConfig(projectId: Long, areaId: Long, successAction: (AreaConfig) -> Unit, failAction: (code: String?) -> Unit) {
        areaUseCase.getChildAreaConfig(projectId, areaId, successAction, failAction)
    }
}
