/*
 * Holds the operations scoped to a single project id, matching the factory's getProjectInfo,
 * updateProject and getValidationInfo.
 */
package com.tuya.smart.lighting.project.domain.usecase

import com.tuya.smart.lighting.project.api.bean.ProjectBizBean
import com.tuya.smart.lighting.project.api.bean.ProjectValidationBizBean
import com.tuya.smart.lighting.project.api.callback.IProjectDataCallback
import com.tuya.smart.lighting.project.api.callback.IProjectResultCallback

/**
 * Requests about one project.
 */
interface IProjectUseCase {
    fun getProjectInfo(projectId: Long, callback: IProjectDataCallback<ProjectBizBean>)

    fun updateProject(
        projectId: Long,
        name: String?,
        managerName: String?,
        contactInfo: String?,
        address: String?,
        callback: IProjectResultCallback
    )

    /**
     * Answers with the min and max lengths of the name, leader name, leader mobile and address
     * inputs of this project.
     */
    fun getValidationInfo(projectId: Long, callback: IProjectDataCallback<ProjectValidationBizBean>)
}
