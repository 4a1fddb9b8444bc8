/*
 * Carries out area operations on the TuyaLightingKitSDK singleton: each method picks the area
 * manager, a per-area instance from newAreaInstance or a per-project instance from
 * newProjectInstance, and passes it an ITuyaResultCallback. That callback turns the SDK result
 * into the caller's successAction. Area beans pass through transformAreaBizBean, while a settings
 * change rebuilds the caller's bean with the one status the SDK returns. Every onError forwards
 * the error message, or an empty string if it is null, to failAction, and the error code is
 * dropped. No state is kept between calls, so they may come in any order.
 */
package com.tuya.smart.lighting.area.domain.usecase.impl

import com.tuya.smart.home.sdk.bean.AreaSetting
import com.tuya.smart.home.sdk.bean.SimpleAreaBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.lighting.area.api.bean.AreaBizBean
import com.tuya.smart.lighting.area.api.bean.AreaValidationConfigBean
import com.tuya.smart.lighting.area.domain.usecase.IAreaManagerUseCase
import com.tuya.smart.lighting.area.domain.usecase.transformAreaBizBean
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK
import com.tuya.smart.lighting.sdk.bean.AreaBean
import com.tuya.smart.lighting.sdk.bean.AreaConfig
import com.tuya.smart.lighting.sdk.bean.ValidationConfig

import java.util.HashMap

class AreaManagerUseCase : IAreaManagerUseCase {
    override fun createArea(
        projectId: Long,
        currentAreaId: Long,
        name: String?,
        roomLevel: Int,
        successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit
    ) {
        // Creates the area under currentAreaId at roomLevel.
        TuyaLightingKitSDK.getInstance().lightingAreaManager.createArea(
            projectId,
            currentAreaId,
            name,
            roomLevel,
            object : ITuyaResultCallback<SimpleAreaBean> {
                override fun onSuccess(result: SimpleAreaBean) {
                    // The area manager answers with the new SimpleAreaBean.
                    successAction.invoke(transformAreaBizBean(result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // The message, not errorCode, is what callers receive as code. A null message
                    // becomes an empty string.
                    failAction.invoke(errorMessage?:"")
                }
            }
        )
    }

    override fun getAreaList(
        projectId: Long,
        areaId: Long,
        successAction: (List<AreaBizBean>) -> Unit, failAction: (code: String?) -> Unit
    ) {
        // Sub-areas come from a per-area instance, and each AreaBean is mapped by the AreaBean
        // overload, so canCreateStatus and readOnly keep their defaults in the list.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId)
            .querySubAreaBeanList(false, object : ITuyaResultCallback<List<AreaBean>> {
                override fun onSuccess(result: List<AreaBean>) {
                    successAction.invoke(result.map { transformAreaBizBean(it) })
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    failAction.invoke(errorMessage?:"")
                }
            })
    }

    override fun addToHomeSetting(
        projectId: Long,
        areaBizBean: AreaBizBean,
        successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit
    ) {
        // Only areaId and collectionStatus are set on the new AreaSetting, and the rest keeps
        // whatever AreaSetting starts with.
        val areaSetting = AreaSetting()
        areaSetting.areaId = areaBizBean.areaId
        areaSetting.collectionStatus = areaBizBean.collectionStatus
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaSetting.areaId)
            .changeAreaSettings(areaSetting, object : ITuyaResultCallback<AreaSetting>{
                override fun onSuccess(result: AreaSetting) {
                    // The first six fields come from the input bean, except that collectionStatus
                    // is taken from the SDK result, so the caller sees the stored value. readOnly
                    // is not passed on.
                    successAction.invoke(
                        AreaBizBean(areaBizBean.areaId,
                            areaBizBean.name,
                            areaBizBean.roomLevel,
                            areaBizBean.areas,
                            areaBizBean.quickSwitchStatus,
                            result.collectionStatus,
                            areaBizBean.canCreateStatus
                        )
                    )
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    failAction.invoke(errorMessage?:"")
                }
            })
    }

    override fun quickControlSetting(
        projectId: Long,
        areaBizBean: AreaBizBean,
        successAction: (AreaBizBean) -> Unit, failAction: (code: String?) -> Unit
    ) {
        // Mirrors addToHomeSetting, but only quickSwitchStatus is set on the AreaSetting.
        val areaSetting = AreaSetting()
        areaSetting.areaId = areaBizBean.areaId
        areaSetting.quickSwitchStatus = areaBizBean.quickSwitchStatus
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaSetting.areaId)
            .changeAreaSettings(areaSetting, object : ITuyaResultCallback<AreaSetting>{
                override fun onSuccess(result: AreaSetting) {
                    // Here quickSwitchStatus comes from the SDK result, and every other field is
                    // copied from the input bean.
                    successAction.invoke(
                        AreaBizBean(areaBizBean.areaId,
                            areaBizBean.name,
                            areaBizBean.roomLevel,
                            areaBizBean.areas,
                            result.quickSwitchStatus,
                            areaBizBean.collectionStatus,
                            areaBizBean.canCreateStatus
                        )
                    )
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    failAction.invoke(errorMessage?:"")
                }
            })

    }

    override fun getAreaLevelConfigList(
        projectId: Long,
        successAction: (List<AreaConfig>) -> Unit, failAction: (code: String?) -> Unit
    ) {
        // The project's area level configs are handed back unchanged and in SDK order.
        TuyaLightingKitSDK.getInstance().newProjectInstance(projectId)
            .getAreaConfig(object : ITuyaResultCallback<List<AreaConfig>> {
                override fun onSuccess(result: List<AreaConfig>) {
                    successAction.invoke(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    failAction.invoke(errorMessage?:"")
                }
            })
    }

    override fun getAreaValidationConfig(
        projectId: Long,
        successAction: (AreaValidationConfigBean) -> Unit, failAction: (code: String?) -> Unit
    ) {
        // Only the "area_name" entry of the returned map is read, and any other validation keys
        // are ignored. For example, a map without it yields max 50 and min 0.
        TuyaLightingKitSDK.getInstance().newProjectInstance(projectId)
            .getValidationConfig(object : ITuyaResultCallback<HashMap<String, ValidationConfig>>{
                override fun onSuccess(result: HashMap<String, ValidationConfig>) {
                    // Fall back to 50 / 0 when no area name rule is configured
                    successAction.invoke(
                        AreaValidationConfigBean(
                            result["area_name"]?.max ?: 50,
                            result["area_name"]?.min ?: 0
                        )
                    )
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    failAction.invoke(errorMessage?:"")
                }
            })
    }

    override fun getAreaLevelItemInfo(
        projectId: Long,
        areaLevel: Int,
        successAction: (item: AreaConfig) -> Unit, failAction: (code: String?) -> Unit
    ) {
        // The full config list is fetched again on every call, because nothing is cached between
        // requests.
        TuyaLightingKitSDK.getInstance().newProjectInstance(projectId)
            .getAreaConfig(object : ITuyaResultCallback<List<AreaConfig>> {
                override fun onSuccess(result: List<AreaConfig>) {
                    // Pick the config entry that matches the requested level
                    result.firstOrNull { it.roomLevel == areaLevel }?.let {
                        successAction.invoke(it)
                    }
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    failAction.invoke(errorMessage?:"")
                }
            })
    }
}
