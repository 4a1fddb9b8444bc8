/*
 * Drives the add-area screen. Each public method asks a lazily obtained use case factory for data
 * and publishes the result to a LiveData the UI observes. The loading(), success() and fail()
 * calls from the base class report request state around most of these calls. If the provider
 * yields no factory, every request silently does nothing.
 */
package com.tuya.smart.lighting.area.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tuya.smart.lighting.area.api.IAreaUseCaseFactory
import com.tuya.smart.lighting.area.api.bean.AreaBizBean
import com.tuya.smart.lighting.area.api.bean.AreaValidationConfigBean
import com.tuya.smart.lighting.baselib.base.LightingProjectBaseViewModel
import com.tuya.smart.lighting.baselib.bean.AreaAddType
import com.tuya.smart.lighting.sdk.bean.AreaConfig

class AreaAddViewModel : LightingProjectBaseViewModel() {

    /**
     * Renames the JVM getter so it does not clash with the getAreaUseCase() method declared at the
     * end of the class.
     */
    @get:JvmName("areaUseCaseValue")
    private val areaUseCase: IAreaUseCaseFactory? by lazy { AreaUseCaseFactoryProvider.getUseCaseInstance() }

    private val areaListResponse = MutableLiveData<List<AreaConfig>>()

    private val areaNameStatusAndValue = MutableLiveData<Pair<Boolean, String>>()

    private val createAreaResponse = MutableLiveData<AreaBizBean>()

    /**
     * Nullable and shared by the parent and child config lookups, so an observer sees whichever
     * lookup finished last.
     */
    private val subAreaConfigResponse = MutableLiveData<AreaConfig?>()

    private val validateConfigResponse = MutableLiveData<AreaValidationConfigBean>()

    fun getAreaListResponse() = areaListResponse

    fun getAreaNameStatusAndValue() = areaNameStatusAndValue

    fun getCreateAreaResponse() = createAreaResponse

    fun getSubAreaConfigResponse() = subAreaConfigResponse

    fun getValidateConfigResponse() = validateConfigResponse


    /**
     * Sets loading first, then success after the list is stored or fail with the error text.
     */
    fun getAreaLevelList(projectId: Long) {
        loading()
        getAreaUseCase()?.getAreaLevelConfigList(
            projectId,
            successAction = {
                getAreaListResponse().value = it
                success()
            },
            failAction = {
                fail(it)
            })
    }

    /**
     * addNewArea, addParentArea and addSubArea all write to the same createAreaResponse, so an
     * observer cannot tell which call produced the area.
     */
    fun addNewArea(projectId: Long, areaId: Long, name: String, roomLevel: Int) {
        loading()
        getAreaUseCase()?.createArea(
            projectId,
            areaId,
            name,
            roomLevel,
            {
                getCreateAreaResponse().value = it
                success()

            },
            {
                fail(it)
            }
        )
    }

    fun addParentArea(projectId: Long, areaId: Long, name: String) {
        loading()
        getAreaUseCase()?.createParentArea(
            projectId, areaId, name
        ,{
            getCreateAreaResponse().value = it
            success()
        },{
                fail(it)
            })
    }

    fun addSubArea(projectId: Long, areaId: Long, name: String) {
        loading()
        getAreaUseCase()?.createSubArea(
            projectId,
            areaId,
            name,
            successAction = {
                getCreateAreaResponse().value = it
                success()
            },
            failAction = {
                fail(it)
            })
    }

    /**
     * Runs without loading or success state, and failures are dropped; only a success updates
     * validateConfigResponse.
     */
    fun getAreaValidateConfig(projectId: Long) {
        getAreaUseCase()?.getAreaValidationConfig(
            projectId,
            successAction = {
                getValidateConfigResponse().value = it
            },
            failAction = {
            }
        )
    }

    /**
     * For example, ADD_PARENT leads to the parent-config lookup and ADD_CHILD to the child one;
     * any other type does nothing.
     */
    fun getAreaConfig(projectId: Long, areaId: Long, areaAddType: AreaAddType) {
        if (areaAddType == AreaAddType.ADD_PARENT) {
            getParenAreaConfig(projectId, areaId)
        } else if (areaAddType == AreaAddType.ADD_CHILD) {
            getSubAreaConfig(projectId, areaId)
        }
    }

    private fun getSubAreaConfig(projectId: Long, areaId: Long) {
        getAreaUseCase()?.getChildAreaConfig(
            projectId,
            areaId,
            {
                // postValue queues the update for the main thread, so this callback may run on any
                // thread, unlike the callbacks above that assign value directly.
                subAreaConfigResponse.postValue(it)
            },
            {
                fail(it)
            }
        )
    }

    private fun getParenAreaConfig(projectId: Long, areaId: Long) {
        getAreaUseCase()?.getParentAreaConfig(
            projectId,
            areaId,
            {
                subAreaConfigResponse.postValue(it)
            },
            {
                // A failed lookup reports through fail() and leaves subAreaConfigResponse
                // unchanged.
                fail(it)
            }
        )
    }

    private fun getAreaUseCase(): IAreaUseCaseFactory? {
        return areaUseCase
    }

}
