/*
 * Loads the project list through the use-case factory and publishes it in projectListResponse,
 * bracketing the request with the base view model's loading, success and fail calls.
 */
package com.tuya.smart.lighting.project.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tuya.smart.lighting.baselib.base.LightingProjectBaseViewModel
import com.tuya.smart.lighting.project.api.IProjectUseCaseFactory
import com.tuya.smart.lighting.project.api.bean.ProjectBizBean
import com.tuya.smart.lighting.project.api.callback.IProjectDataCallback

class ProjectManageViewModel : LightingProjectBaseViewModel() {

    private val useCaseFactory: IProjectUseCaseFactory? by lazy {
        createUseCaseFactory()
    }

    val projectListResponse = MutableLiveData<List<ProjectBizBean>>()

    fun getProjectList() {
        loading()
        useCaseFactory?.getProjectList(object : IProjectDataCallback<List<ProjectBizBean>> {
            override fun onSuccess(result: List<ProjectBizBean>?) {
                success()
                // postValue delivers on the main thread, and a null result is posted as it is.
                projectListResponse.postValue(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                fail(errorMessage)
            }
        })
    }

}
