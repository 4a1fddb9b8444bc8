/*
 * Holds the fields of the create-project form and submits them, publishing the created project and
 * the project's validation limits as LiveData. Each field edit updates valueMap, which is the same
 * map held by inputStatusAndValueMap, so createProject reads whichever fields are currently marked
 * valid.
 */
package com.tuya.smart.lighting.project.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tuya.smart.lighting.baselib.base.LightingProjectBaseViewModel
import com.tuya.smart.lighting.project.api.IProjectUseCaseFactory
import com.tuya.smart.lighting.project.api.bean.ProjectBizBean
import com.tuya.smart.lighting.project.api.bean.ProjectValidationBizBean
import com.tuya.smart.lighting.project.api.callback.IProjectDataCallback

class CreateProjectViewModel: LightingProjectBaseViewModel() {

    private val useCaseFactory: IProjectUseCaseFactory? by lazy {
        createUseCaseFactory()
    }

    private val valueMap = HashMap<String, String>()
    val inputStatusAndValueMap = MutableLiveData(valueMap)

    val createResponse = MutableLiveData<ProjectBizBean>()

    val projectValidationResponse = MutableLiveData<ProjectValidationBizBean>()

    /**
     * A field counts only while check is true. For example, after ("project_name", true, "A") and
     * then ("project_name", false, ""), createProject sends null as the name. The same map
     * instance is posted each time.
     */
    fun projectValueChanged(tag: String, check: Boolean, value: String) {
        if (check) {
            valueMap[tag] = value
        } else {
            valueMap.remove(tag)
        }
        inputStatusAndValueMap.postValue(valueMap)
    }

    fun createProject() {
        loading()
        // If the factory is null, the request is skipped after loading() has already run.
        useCaseFactory?.createProject(inputStatusAndValueMap.value?.get("project_name"),
            inputStatusAndValueMap.value?.get("project_manager"),
            inputStatusAndValueMap.value?.get("contact_info"),
            inputStatusAndValueMap.value?.get("project_address"),
            object : IProjectDataCallback<ProjectBizBean> {
                override fun onSuccess(result: ProjectBizBean?) {
                    success()
                    createResponse.postValue(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    fail(errorMessage)
                }
            })
    }

    fun getValidationConfig(projectId: Long) {
        useCaseFactory?.getValidationInfo(projectId, object : IProjectDataCallback<ProjectValidationBizBean> {
            override fun onSuccess(result: ProjectValidationBizBean?) {
                projectValidationResponse.postValue(result)
            }

            // Errors are ignored, so projectValidationResponse keeps its previous value.
            override fun onError(errorCode: String?, errorMessage: String?) {
            }

        })
    }
}
