/*
 * Backs a project settings screen: it loads a project and its validation config through a lazily
 * created use case, edits or deletes the project, and exposes each result as LiveData.
 * getProjectInfo fills projectResponse. The four update methods then read every field they don't
 * change from that value, so the project must be loaded first. Every request except
 * getValidationConfig calls loading() first and then success() or fail(message) from the base view
 * model. A successful edit mutates the cached bean in place and emits it again, while deletion and
 * password checks report through their own LiveData.
 */
package com.tuya.smart.lighting.project.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tuya.smart.lighting.baselib.base.LightingProjectBaseViewModel
import com.tuya.smart.lighting.project.api.IProjectUseCaseFactory
import com.tuya.smart.lighting.project.api.bean.ProjectBizBean
import com.tuya.smart.lighting.project.api.bean.ProjectValidationBizBean
import com.tuya.smart.lighting.project.api.callback.IProjectDataCallback
import com.tuya.smart.lighting.project.api.callback.IProjectResultCallback

class ProjectSettingViewModel : LightingProjectBaseViewModel() {

    /**
     * Created on first use by createProjectUseCase(). When that yields null, each safe call below
     * is skipped and no callback runs.
     */
    private val projectUseCase: IProjectUseCaseFactory? by lazy {
        createProjectUseCase()
    }
    /**
     * Cached copy of the loaded project. The update methods read their unchanged fields from it
     * and mutate it in place on success.
     */
    val projectResponse: MutableLiveData<ProjectBizBean> = MutableLiveData()
    val projectValidationResponse: MutableLiveData<ProjectValidationBizBean> = MutableLiveData()
    /**
     * Only ever set to true, after a successful deletion.
     */
    val deleteResponse: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Holds the string handed to the success lambda of verifyDeletePw.
     */
    val verifyPwResultResponse: MutableLiveData<String> = MutableLiveData()

    /**
     * 获取项目信息
     */
    fun getProjectInfo(projectId: Long) {
        loading()
        projectUseCase?.getProjectInfo(
            projectId = projectId,
            dataCallback = object : IProjectDataCallback<ProjectBizBean> {
                override fun onSuccess(result: ProjectBizBean) {
                    success()
                    projectResponse.postValue(result)
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    fail(errorMessage)
                }

            }
        )
    }

    /**
     * 获取项目配置
     */
    fun getValidationConfig(projectId: Long) {
        // This request does not call loading(), success() or fail(), and an error leaves
        // projectValidationResponse untouched.
        projectUseCase?.getValidationInfo(
            projectId = projectId,
            dataCallback = object : IProjectDataCallback<ProjectValidationBizBean> {
                override fun onSuccess(result: ProjectValidationBizBean) {
                    projectValidationResponse.postValue(result)
                }

                override fun onError(errorCode: String, errorMessage: String) {
                }

            }
        )
    }

    /**
     * 更改项目名称
     * @param name String
     */
    fun onProjectNameChange(name: String) {
        loading()
        // All four fields are resent: the changed one from the argument and the rest from the
        // cached bean. With id 5 and name "A" cached, onProjectNameChange("B") sends id 5 and name
        // "B" along with the cached manager, contact and address. With no project loaded, the id
        // falls back to 0 and the other fields to null.
        projectUseCase?.updateProject(
            projectId = projectResponse.value?.id ?: 0,
            projectName = name,
            managerName = projectResponse.value?.managerName,
            managerMobile = projectResponse.value?.contactInfo,
            fullAddress = projectResponse.value?.address,
            callback = object : IProjectResultCallback {
                override fun onSuccess() {
                    success()
                    // apply mutates the cached bean and returns it, so the same instance is
                    // emitted again. If nothing was cached, null is posted.
                    projectResponse.postValue(projectResponse.value?.apply { setName(name) })
                }

                override fun onError(code: String, error: String) {
                    fail(error)
                }

            }
        )
    }

    /**
     * 更改项目负责人
     * @param name String
     */
    fun onProjectLeaderNameChange(name: String) {
        loading()
        // Same pattern as onProjectNameChange, with only managerName taken from the argument.
        projectUseCase?.updateProject(
            projectId = projectResponse.value?.id ?: 0,
            projectName = projectResponse.value?.name,
            managerName = name,
            managerMobile = projectResponse.value?.contactInfo,
            fullAddress = projectResponse.value?.address,
            callback = object : IProjectResultCallback {
                override fun onSuccess() {
                    success()
                    projectResponse.postValue(projectResponse.value?.apply { setManagerName(name) })
                }

                override fun onError(code: String, error: String) {
                    fail(error)
                }

            }
        )
    }
    /**
     * 更改项目负责人手机号
     * @param name String
     */
    fun onProjectLeaderMobileChange(name: String) {
        loading()
        // Same pattern, with only managerMobile taken from the argument and stored as contactInfo
        // on success.
        projectUseCase?.updateProject(
            projectId = projectResponse.value?.id ?: 0,
            projectName = projectResponse.value?.name,
            managerName = projectResponse.value?.managerName,
            managerMobile = name,
            fullAddress = projectResponse.value?.address,
            callback = object : IProjectResultCallback {
                override fun onSuccess() {
                    success()
                    // Assigns value directly rather than using postValue. This notifies observers
                    // synchronously and is only permitted on the main thread.
                    projectResponse.value = projectResponse.value?.apply { setContactInfo(name) }
                }

                override fun onError(code: String, error: String) {
                    fail(error)
                }

            }
        )
    }
    /**
     * 更改项目详细地址
     * @param name String
     */
    fun onProjectFullAddressChange(name: String) {
        loading()
        // Same pattern, with only fullAddress taken from the argument and stored as address on
        // success.
        projectUseCase?.updateProject(
            projectId = projectResponse.value?.id ?: 0,
            projectName = projectResponse.value?.name,
            managerName = projectResponse.value?.managerName,
            managerMobile = projectResponse.value?.contactInfo,
            fullAddress = name,
            callback = object : IProjectResultCallback {
                override fun onSuccess() {
                    success()
                    projectResponse.postValue(projectResponse.value?.apply { setAddress(name) })
                }

                override fun onError(code: String, error: String) {
                    fail(error)
                }

            }
        )
    }

    /**
     * 删除项目
     * @param projectId Long
     * @param password String
     */
    fun deleteProject(projectId: Long, password: String) {
        loading()
        projectUseCase?.deleteProject(
            projectId = projectId,
            password = password,
            callback = object : IProjectResultCallback {
                override fun onSuccess() {
                    success()
                    // Set directly, with the same main-thread requirement as any LiveData
                    // setValue.
                    deleteResponse.value = true
                }

                override fun onError(code: String, error: String) {
                    fail(error)
                }

            }
        )
    }

    /**
     * 验证删除密码
     * @param password String
     */
    fun verifyDeletePw(password: String) {
        loading()
        // Takes a success lambda that receives a String and a failure lambda whose String is
        // passed to fail.
        projectUseCase?.verifyDeletePw(
            password,
            {
                // Here the result is published before success(), the reverse of the order the
                // other requests use.
                verifyPwResultResponse.value = it
                success()
            },
            {
                fail(it)
            }
        )
    }
}
