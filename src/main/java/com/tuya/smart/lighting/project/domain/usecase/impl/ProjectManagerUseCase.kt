/*
 * Wraps the lighting SDK and the family microservice behind IProjectManagerUseCase, and turns SDK
 * home callbacks into project callbacks. Reading and switching the current project go through
 * AbsFamilyService, which is looked up from MicroServiceManager on every call. Listing, creating
 * and deleting projects go to the SDK's lightingProjectManager. Each HomeBean is converted with
 * transformProjectBizBean before it reaches the caller, and error codes and messages pass through
 * unchanged. No state is kept between calls, so the methods can be called in any order.
 */
package com.tuya.smart.lighting.project.domain.usecase.impl

import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.lighting.project.api.bean.ProjectBizBean
import com.tuya.smart.lighting.project.api.callback.IProjectDataCallback
import com.tuya.smart.lighting.project.api.callback.IProjectResultCallback
import com.tuya.smart.lighting.project.domain.usecase.IProjectManagerUseCase
import com.tuya.smart.lighting.project.domain.usecase.transformProjectBizBean
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK
import com.tuya.smart.sdk.api.IResultCallback

class ProjectManagerUseCase : IProjectManagerUseCase {

    /**
     * Looks up the family service on each call; if the lookup yields null, the cast to the
     * non-null type throws and successAction is never called.
     */
    override fun getCurrentProjectId(successAction: (projectId: Long) -> Unit) {
        (MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name) as AbsFamilyService)
            .let {
                successAction.invoke(it.currentHomeId)
            }
    }

    override fun shiftCurrentProject(
        projectId: Long,
        projectName: String,
        successAction: () -> Unit
    ) {
        (MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name) as AbsFamilyService)
            .let {
                // successAction runs synchronously right after shiftCurrentFamily returns, without
                // waiting for any callback.
                it.shiftCurrentFamily(projectId, projectName)
                successAction.invoke()
            }
    }

    override fun getProjectList(callback: IProjectDataCallback<List<ProjectBizBean>>) {
        TuyaLightingKitSDK.getInstance().lightingProjectManager.getProjectList(object : ITuyaGetHomeListCallback {
            override fun onSuccess(homeBeans: List<HomeBean>?) {
                // When the SDK reports success with a null list, neither callback method is
                // invoked; an empty list gives an empty result list.
                homeBeans?.let { callback.onSuccess(it.map { bean -> transformProjectBizBean(bean) }) }
            }

            override fun onError(errorCode: String?, error: String?) {
                callback.onError(errorCode, error)
            }
        })
    }

    override fun createProject(
        projectName: String?,
        managerName: String?,
        contactInfo: String?,
        projectAddress: String?,
        callback: IProjectDataCallback<ProjectBizBean>
    ) {
        TuyaLightingKitSDK.getInstance().lightingProjectManager.createProject(
            projectName,
            managerName,
            contactInfo,
            projectAddress,
            object : ITuyaHomeResultCallback {
                override fun onSuccess(bean: HomeBean?) {
                    // A null bean on success means the caller's callback is never invoked.
                    bean?.let { callback.onSuccess(transformProjectBizBean(it)) }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    callback.onError(errorCode, errorMsg)
                }
            }
        )
    }

    override fun deleteProject(
        projectId: Long,
        password: String,
        callback: IProjectResultCallback
    ) {
        // Both outcomes map one-to-one onto the project callback and keep the SDK's code and
        // message.
        TuyaLightingKitSDK.getInstance().lightingProjectManager.delete(projectId, password, object : IResultCallback {
            override fun onSuccess() {
                callback.onSuccess()
            }

            override fun onError(code: String?, error: String?) {
                callback.onError(code, error)
            }
        })
    }

    /**
     * Asks the user manager to derive a key from the password. A null key reaches successAction as
     * an empty string, and a null error message reaches failAction as an empty string, so both
     * actions always get a non-null value; the error code is dropped.
     */
    fun verifyDeletePw(password: String, successAction: (String) -> Unit, failAction: (String) -> Unit) {
        TuyaLightingKitSDK.getInstance().lightingUserManager.getKeyFromPassword(
            password,
            object : ITuyaResultCallback<String> {
                override fun onSuccess(result: String?) {
                    successAction.invoke(result ?: "")
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    failAction.invoke(errorMessage ?: "")
                }
            })
    }
}
