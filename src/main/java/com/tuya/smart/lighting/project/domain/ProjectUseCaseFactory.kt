/*
 * Implements IProjectUseCaseFactory by forwarding each call unchanged to one of two use cases.
 * Per-project reads and edits (info, update, validation) go to ProjectUseCase. Create, list,
 * delete, current-project lookup, switching and password checks go to ProjectManagerUseCase. Each
 * use case is built on first use and then reused for the factory's lifetime, so callers that touch
 * only one side never construct the other; results come back only through the callbacks or lambdas
 * passed in.
 */
package com.tuya.smart.lighting.project.domain

import com.tuya.smart.lighting.project.api.IProjectUseCaseFactory
import com.tuya.smart.lighting.project.api.bean.ProjectBizBean
import com.tuya.smart.lighting.project.api.bean.ProjectValidationBizBean
import com.tuya.smart.lighting.project.api.callback.IProjectDataCallback
import com.tuya.smart.lighting.project.api.callback.IProjectResultCallback
import com.tuya.smart.lighting.project.domain.usecase.impl.ProjectManagerUseCase
import com.tuya.smart.lighting.project.domain.usecase.impl.ProjectUseCase

class ProjectUseCaseFactory : IProjectUseCaseFactory {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
     * instance.
     */
    private val projectUseCase: ProjectUseCase by lazy { ProjectUseCase() }
    private val projectManagerUseCase: ProjectManagerUseCase by lazy { ProjectManagerUseCase() }

    override fun createProject(
        projectName: String?,
        managerName: String?,
        contactInfo: String?,
        address: String?,
        callback: IProjectDataCallback<ProjectBizBean>
    ) {
        projectManagerUseCase.createProject(projectName, managerName, contactInfo, address, callback)
    }


    override fun getProjectInfo(projectId: Long, callback: IProjectDataCallback<ProjectBizBean>) {
        projectUseCase.getProjectInfo(projectId, callback)
    }

    override fun getProjectList(callback: IProjectDataCallback<List<ProjectBizBean>>) {
        projectManagerUseCase.getProjectList(callback)
    }

    override fun updateProject(
        projectId: Long,
        name: String?,
        managerName: String?,
        contactInfo: String?,
        address: String?,
        callback: IProjectResultCallback
    ) {
        projectUseCase.updateProject(projectId, name, managerName, contactInfo, address, callback)
    }

    /**
     * The password is passed straight through; this factory does no checking of its own.
     */
    override fun deleteProject(
        projectId: Long,
        password: String,
        callback: IProjectResultCallback
    ) {
        projectManagerUseCase.deleteProject(projectId, password, callback)
    }

    override fun getValidationInfo(projectId: Long, callback: IProjectDataCallback<ProjectValidationBizBean>) {
        projectUseCase.getValidationInfo(projectId, callback)
    }

    override fun getCurrentProjectId(successAction: (projectId: Long) -> Unit) {
        projectManagerUseCase.getCurrentProjectId(successAction)
    }

    /**
     * Maps onto shiftCurrentProject, with successAction called only as that use case decides.
     */
    override fun shiftProject(projectId: Long, projectName: String, successAction: () -> Unit) {
        projectManagerUseCase.shiftCurrentProject(projectId, projectName, successAction)
    }

    /**
     * successAction receives the checked password back, and failAction receives a message string.
     */
    override fun verifyDeletePw(password: String, successAction: (password: String) -> Unit, failAction: (msg: String) -> Unit) {
        projectManagerUseCase.verifyDeletePw(password, successAction, failAction)
    }
}
