/*
 * Handles per-project operations: each method asks the lighting SDK for a new project instance by
 * id and forwards its callback results to the caller. Project info is converted from HomeBean with
 * transformProjectBizBean, and updates report only success or failure. The validation config map
 * is flattened into a ProjectValidationBizBean with fallback limits. Nothing is cached, so every
 * call reaches the SDK again.
 */
package com.tuya.smart.lighting.project.domain.usecase.impl

import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.lighting.project.api.bean.ProjectBizBean
import com.tuya.smart.lighting.project.api.bean.ProjectValidationBizBean
import com.tuya.smart.lighting.project.api.callback.IProjectDataCallback
import com.tuya.smart.lighting.project.api.callback.IProjectResultCallback
import com.tuya.smart.lighting.project.domain.usecase.IProjectUseCase
import com.tuya.smart.lighting.project.domain.usecase.transformProjectBizBean
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK
import com.tuya.smart.lighting.sdk.bean.ValidationConfig
import com.tuya.smart.sdk.api.IResultCallback

class ProjectUseCase : IProjectUseCase {

    override fun getProjectInfo(projectId: Long, callback: IProjectDataCallback<ProjectBizBean>) {
        TuyaLightingKitSDK.getInstance().newProjectInstance(projectId).getProjectInfo(object :
            ITuyaHomeResultCallback {
            override fun onSuccess(bean: HomeBean?) {
                // A null bean on success leaves the caller's callback uncalled.
                bean?.let { callback.onSuccess(transformProjectBizBean(it)) }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                callback.onError(errorCode, errorMsg)
            }
        })
    }

    override fun updateProject(
        projectId: Long,
        name: String?,
        managerName: String?,
        contactInfo: String?,
        address: String?,
        callback: IProjectResultCallback
    ) {
        TuyaLightingKitSDK.getInstance().newProjectInstance(projectId).updateProjectInfo(
            name,
            managerName,
            contactInfo,
            address,
            object : IResultCallback {
                override fun onSuccess() {
                    callback.onSuccess()
                }

                override fun onError(code: String?, error: String?) {
                    callback.onError(code, error)
                }
            }
        )
    }

    override fun getValidationInfo(
        projectId: Long,
        callback: IProjectDataCallback<ProjectValidationBizBean>
    ) {
        TuyaLightingKitSDK.getInstance().newProjectInstance(projectId).getValidationConfig(object :
            ITuyaResultCallback<HashMap<String, ValidationConfig>> {
            override fun onSuccess(validationConfig: HashMap<String, ValidationConfig>) {
                // Reads min and max for four keys, in the order project name, leader name, leader
                // mobile, project address; any key missing from the map falls back to 0 and 50.
                // For example, a map holding only project_name with min 2 and max 30 yields 2, 30,
                // followed by 0, 50 three times.
                callback.onSuccess(ProjectValidationBizBean(
                    validationConfig["project_name"]?.min ?: 0,
                    validationConfig["project_name"]?.max ?: 50,
                    validationConfig["leader_name"]?.min ?: 0,
                    validationConfig["leader_name"]?.max ?: 50,
                    validationConfig["leader_mobile"]?.min ?: 0,
                    validationConfig["leader_mobile"]?.max ?: 50,
                    validationConfig["project_address"]?.min ?: 0,
                    validationConfig["project_address"]?.max ?: 50
                ))
            }

            // Errors pass straight through, and no default config is published on failure.
            override fun onError(errorCode: String?, errorMessage: String?) {
                callback.onError(errorCode, errorMessage)
            }

        })
    }
}
