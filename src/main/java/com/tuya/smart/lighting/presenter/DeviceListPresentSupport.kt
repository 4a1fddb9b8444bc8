/*
 * Helpers for DeviceListPresent: lookups of two micro services, listeners that turn device status,
 * home and area events into view updates, and a runnable that builds a page of list rows. Every
 * helper holds the presenter through a weak reference and does nothing once the presenter is
 * collected. Rows come from present.notifyItemData, which may return null. The runnable changes
 * resultMap under the presenter's lock, and the runnable and the area listener reach the view
 * through one Handler on the main looper.
 */
package com.tuya.smart.lighting.presenter

import android.os.Handler
import android.os.Looper

import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener
import com.tuya.smart.interior.device.bean.DeviceRespBean
import com.tuya.smart.lighting.bean.DeviceListWrapperBean
import com.tuya.smart.lighting.sdk.api.DeviceAreaObserver
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.uispecs.component.ProgressUtils

import java.lang.ref.WeakReference

/**
 * The cast throws if no service is registered under the interface name, since a null result cannot
 * be cast to the non-null type.
 */
internal fun createDeviceService(): AbsDeviceService =
        MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService::class.java.name) as AbsDeviceService

internal fun createAbsPanelCallerService(): AbsPanelCallerService =
        MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService::class.java.name) as AbsPanelCallerService

/**
 * One Handler on the main looper, shared so that the posted view calls run on the UI thread.
 */
private val mainHandler = Handler(Looper.getMainLooper())

/** A device of the list changed: its row is rebuilt from the SDK cache. */
internal class DeviceStatusListener(present: DeviceListPresent) : OnDeviceStatusListener {
    private val ref = WeakReference(present)

    // The event is dropped when the presenter is gone or when notifyItemData yields no row for the
    // id.
    private fun refresh(devId: String?) {
        val present = ref.get() ?: return
        val bean = present.notifyItemData(devId) ?: return
        present.mView.onItemChanged(bean)
    }

    override fun onStatusChanged(devId: String?, status: Boolean) = refresh(devId)

    override fun onDevInfoUpdate(devId: String?) = refresh(devId)

    override fun onDpUpdate(devId: String?, dpStr: String?) = refresh(devId)
}

/** Devices added to or removed from the home, or renamed: a renamed row is rebuilt, else the list reloads. */
internal class DeviceServiceListener(present: DeviceListPresent) : OnDeviceServiceListener {
    private val ref = WeakReference(present)

    override fun onDeviceRemoved(devId: String?) {
        // Additions and removals reload the whole list instead of patching single rows.
        ref.get()?.mView?.onDevicesChanged()
    }

    override fun onDevicesAdd(devIds: MutableList<String>?, isMesh: Boolean) {
        ref.get()?.mView?.onDevicesChanged()
    }

    override fun onDeviceNameChanged(devId: String?, name: String?) {
        val present = ref.get() ?: return
        val bean = present.notifyItemData(devId) ?: return
        present.mView.onItemChanged(bean)
    }

    /**
     * Group and share events are ignored here.
     */
    override fun onGroupAdd(groupId: Long) {}

    override fun onGroupDissolved(groupId: Long) {}

    override fun onGroupNameChanged(groupId: Long, name: String?) {}

    override fun onShareFamilyRemoved() {}

    override fun onShareDeviceChanged(devices: MutableList<DeviceBean>?) {}

    override fun onShareGroupChanged(groups: MutableList<GroupBean>?) {}
}

/** Devices moved into another area: the list is marked changed and loads again. */
internal class DeviceAreaListener(present: DeviceListPresent) : DeviceAreaObserver {
    private val ref = WeakReference(present)

    override fun onDeviceAreaChanged(devIds: MutableList<String>?, optType: String?, targetAreaId: Long) {
        val present = ref.get() ?: return
        // The flag is set at once on the calling thread; only the view call is posted to the main
        // thread.
        present.setAreaDeviceChangeStatus(true)
        mainHandler.post { present.mView.onDevicesChanged() }
    }
}

/**
 * Turns a page of device records into rows (devices missing from the SDK cache are left out) and
 * hands them to the view on the main thread.
 */
internal class TransformDataRunnable(
        present: DeviceListPresent,
        private val devices: List<DeviceRespBean>?,
        private val isLoadMore: Boolean,
        private val total: Int,
) : Runnable {
    private val ref = WeakReference(present)

    override fun run() {
        val present = ref.get() ?: return
        // Rows are collected locally and handed over in one step on the main thread, so the view
        // receives the whole page at once.
        val page = ArrayList<DeviceListWrapperBean>()
        for (device in devices ?: emptyList()) {
            val devId = device.devId ?: continue
            synchronized(present) {
                // An id seen for the first time gets an empty wrapper before notifyItemData runs;
                // an id already in the map keeps its wrapper.
                if (!present.resultMap.containsKey(devId)) {
                    present.resultMap[devId] = DeviceListWrapperBean()
                }
            }
            val bean = present.notifyItemData(devId)
            // When there is no row, the id is removed from resultMap again. For example, 10
            // records with 2 ids unknown to the cache give a page of 8, while total stays as the
            // caller gave it.
            if (bean == null) {
                synchronized(present) { present.resultMap.remove(devId) }
            } else {
                page.add(bean)
            }
        }
        mainHandler.post {
            // The loading overlay is hidden and the page is appended to resultData before the view
            // receives it, with total and isLoadMore passed through unchanged.
            ProgressUtils.hideLoadingViewFullPage()
            present.resultData.addAll(page)
            present.mView.onDevicesData(page, total, isLoadMore)
        }
    }
}
