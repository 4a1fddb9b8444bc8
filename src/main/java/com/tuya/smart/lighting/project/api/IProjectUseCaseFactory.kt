/*
 * Declares the project operations the screens call. Each one answers through a callback or lambda
 * instead of a return value. Data requests take an IProjectDataCallback typed to the data they
 * give back, while update and delete take an IProjectResultCallback, which carries no data.
 * verifyDeletePw passes the checked password to its success lambda as a String, the same type
 * deleteProject takes.
 */
package com.tuya.smart.lighting.project.api

import com.tuya.smart.lighting.project.api.bean.ProjectBizBean
import com.tuya.smart.lighting.project.api.bean.ProjectValidationBizBean
import com.tuya.smart.lighting.project.api.callback.IProjectDataCallback
import com.tuya.smart.lighting.project.api.callback.IProjectResultCallback

/**
 * What the project screens ask of projects: create, list, read, update, delete, input rules,
 * the current project and the delete-password check.
 */
interface IProjectUseCaseFactory {

    fun createProject(
        projectName: String?,
        managerName: String?,
        contactInfo: String?,
        address: String?,
        callback: IProjectDataCallback<ProjectBizBean>
    )

    fun getProjectInfo(projectId: Long, dataCallback: IProjectDataCallback<ProjectBizBean>)

    fun getProjectList(callback: IProjectDataCallback<List<ProjectBizBean>>)

    fun updateProject(
        projectId: Long,
        projectName: String?,
        managerName: String?,
        managerMobile: String?,
        fullAddress: String?,
        callback: IProjectResultCallback
    )

    fun deleteProject(projectId: Long, password: String, callback: IProjectResultCallback)

    fun getValidationInfo(projectId: Long, dataCallback: IProjectDataCallback<ProjectValidationBizBean>)

    /**
     * The signature has only a success lambda, so there is no path by which a failure reaches the
     * caller.
     */
    fun getCurrentProjectId(successAction: (projectId: Long) -> Unit)

    fun shiftProject(projectId: Long, projectName: String, successAction: () -> Unit)

    fun verifyDeletePw(password: String, successAction: (password: String) -> Unit, failAction: (msg: String) -> Unit)
}
