/*
 * Holds device-count monitor data and the current project id for observers, and refreshes them
 * when the project shifts or devices are added or removed. Refreshes are debounced on the main
 * looper: each getMonitorInfo cancels any pending fetch and posts a new one 1 s later, so a burst
 * of triggers ends in one repository call. init registers both observers and triggers the first
 * fetch; onDestroy unregisters them.
 */
package com.tuya.smart.lighting.monitor.ui.viewmodel

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener
import com.tuya.smart.lighting.monitor.domain.MonitorRepo
import com.tuya.smart.lighting.project.manager.ProjectManager
import com.tuya.smart.lighting.project.manager.api.OnProjectChangeObserver
import com.tuya.smart.lighting.sdk.bean.DeviceCountMonitor
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

class MonitorInfoViewModel : BaseViewModel() {


    private val monitorRepo = MonitorRepo()

    /**
     * Written with postValue, so it can be updated from any thread.
     */
    val deviceCountMonitor = MutableLiveData<DeviceCountMonitor>()

    /**
     * Starts at the current project id from init, then follows each project shift.
     */
    val projectIdLiveData = MutableLiveData<Long>()

    /**
     * The delayed fetch runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())


    fun getMonitorInfo() {
        // With no current project (id 0 or less) it returns before loading() and leaves any
        // pending fetch in place.
        if (ProjectManager.getInstance().currentProjectId <= 0) return
        // Called on every trigger: three triggers within 1 s show loading three times but fetch
        // once.
        loading()
        // 先移除上一个未执行的回调
        handler.removeCallbacksAndMessages(null)
        // 新建一个1s的延期计数器，防止重复
        handler.postDelayed({
            // On error only the failure state is set; the last posted value stays.
            monitorRepo.getDeviceCountMonitor(object : MonitorCallback {
                override fun onSuccess(deviceCountMonitor: DeviceCountMonitor) {
                    this@MonitorInfoViewModel.deviceCountMonitor.postValue(deviceCountMonitor)
                    loadingSuccess()
                }

                override fun onError() {
                    loadingFailure()
                }
            })
        }, 1000)
    }


    private val projectChangeObserver = object : OnProjectChangeObserver {
        override fun onNotifyNoneProject() {

        }

        override fun onCurrentProjectRemoved(
            projectId: Long,
            projectName: String,
            isRestore: Boolean
        ) {

        }

        override fun onCurrentProjectNameChanged(projectName: String) {

        }

        override fun onProjectShift(projectId: Long, projectName: String) {
            L.i(TAG,"onProjectShift  projectId:$projectId  projectName:$projectName")
            // The new id is posted before the fetch; the fetch itself checks ProjectManager, not
            // this argument.
            projectIdLiveData.postValue(projectId)
            getMonitorInfo()
        }

    }

    private val deviceChangeObserver = object : OnDeviceServiceListener {

        override fun onGroupAdd(groupId: Long) {

        }

        override fun onDevicesAdd(devicesIds: List<String>, roomRelationChanged: Boolean) {
            // Only device additions and removals refresh; the other events are ignored.
            getMonitorInfo()
        }

        override fun onDeviceNameChanged(devId: String, newName: String) {
        }

        override fun onDeviceRemoved(devId: String) {
            getMonitorInfo()
        }

        override fun onShareFamilyRemoved() {

        }

        override fun onShareDeviceChanged(deviceBeans: MutableList<DeviceBean>?) {

        }

        override fun onShareGroupChanged(groupBeans: MutableList<GroupBean>?) {

        }

        override fun onGroupDissolved(groupId: Long) {

        }

        override fun onGroupNameChanged(groupId: Long, newName: String) {

        }
    }

    /**
     * Declared before init, which runs in source order after these property initializers; moving
     * init above this line or the observers would use them before they are set.
     */
    private var deviceService: AbsDeviceService = MicroServiceManager.getInstance().findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)


    fun onDestroy () {
        // Must be called when the view model is dropped, since init registered both observers.
        ProjectManager.getInstance().unRegisterProjectShiftObserver(projectChangeObserver)
        deviceService.unregisterDeviceServiceListener(deviceChangeObserver)
    }


    init {
        ProjectManager.getInstance().registerProjectShiftObserver(projectChangeObserver)
        deviceService.registerDeviceServiceListener(deviceChangeObserver)
        // Posted rather than set, so it can run on any thread.
        projectIdLiveData.postValue(ProjectManager.getInstance().currentProjectId)
        getMonitorInfo()
    }
    companion object {
        val TAG = MonitorInfoViewModel::class.java.simpleName
    }

}
