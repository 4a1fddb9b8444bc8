/*
 * Its methods mirror same-purpose methods of IProjectUseCaseFactory. The differences are
 * shiftCurrentProject in place of shiftProject and projectAddress in place of address.
 */
package com.tuya.smart.lighting.project.domain.usecase

import com.tuya.smart.lighting.project.api.bean.ProjectBizBean
import com.tuya.smart.lighting.project.api.callback.IProjectDataCallback
import com.tuya.smart.lighting.project.api.callback.IProjectResultCallback

/**
 * Requests about the user's projects as a whole and the current one.
 */
interface IProjectManagerUseCase {
    /**
     * Takes only a success lambda, so failures have no path back to the caller.
     */
    fun getCurrentProjectId(successAction: (projectId: Long) -> Unit)

    fun shiftCurrentProject(projectId: Long, projectName: String, successAction: () -> Unit)

    fun getProjectList(callback: IProjectDataCallback<List<ProjectBizBean>>)

    fun createProject(
        projectName: String?,
        managerName: String?,
        contactInfo: String?,
        projectAddress: String?,
        callback: IProjectDataCallback<ProjectBizBean>
    )

    fun deleteProject(projectId: Long, password: String, callback: IProjectResultCallback)
}
