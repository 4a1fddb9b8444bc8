package com.tuya.smart.lighting.baselib.base

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tuya.smart.lighting.baselib.bean.NetworkStatus
import com.tuya.smart.lighting.project.api.IProjectUseCaseFactory
import com.tuya.smart.lighting.project.domain.ProjectUseCaseFactory

/**
 * Base of the project and area view models: the request state the screen shows (loading, done,
 * failed with a message) and the project use cases.
 */
open class LightingProjectBaseViewModel : ViewModel() {

    val networkStatus = MutableLiveData<NetworkStatus>()

    protected fun loading() {
        publish(NetworkStatus.LOADING.apply { msg = null })
    }

    protected fun success() {
        publish(NetworkStatus.SUCCESS.apply { msg = null })
    }

    protected fun fail(msg: String?) {
        publish(NetworkStatus.FAIL.apply { this.msg = msg })
    }

    private fun publish(status: NetworkStatus) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            networkStatus.value = status
        } else {
            networkStatus.postValue(status)
        }
    }

    protected fun createUseCaseFactory(): IProjectUseCaseFactory? = ProjectUseCaseFactory()

    protected fun createProjectUseCase(): IProjectUseCaseFactory? = createUseCaseFactory()
}
