/*
 * Drives a gateway sub-device scan through the Tuya home SDK and turns each newly activated device
 * into a tile for the view. startScanGWSubDevice builds an activator for the gateway with a fixed
 * timeout and a listener. On each success, the listener skips device ids it has already seen,
 * wraps the device in a DeviceScanConfigBean and hands it to the view with a random screen
 * rectangle. mRectangles holds one entry per new device, with null where no free spot was found,
 * and its size is the count shown; mBoundSubDevices holds the seen ids. Every success, repeated or
 * not, is also passed to EzBindDeviceManager.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.search

import android.app.Activity
import android.content.Context
import android.graphics.Rect

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.ez.presenter.EzBindDeviceManager
import com.tuya.smart.deviceconfig.utils.CacheUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.WidgetUtils

import java.util.Random

class SubDeviceConfigSearchPresenter(private val mView: Contract.View, val mContext: Context) : BasePresenter(), Contract.Presenter {

    /**
     * Set by startScanGWSubDevice and null until then, so stop and onDestroy do nothing before a
     * scan has started.
     */
    private var mGWSubActivator: ITuyaActivator? = null
    /**
     * Holds one entry per new device in arrival order; null entries keep the count right for
     * devices that got no tile.
     */
    private val mRectangles = ArrayList<Rect?>()
    /**
     * Keyed by devId, so a device reported twice gets only one tile.
     */
    private val mBoundSubDevices = HashMap<String, DeviceScanConfigBean>()
    val deviceList = ArrayList<DeviceBean>()

    override fun stopScanGWSubDevice() {
        mGWSubActivator?.stop()

    }

    override fun startScanGWSubDevice(gatewayId: String) {
        val builder = TuyaGwSubDevActivatorBuilder()
            .setDevId(gatewayId)
            .setTimeOut(CONFIG_TIME_OUT)
            .setListener(object : ITuyaSmartActivatorListener {
                override fun onError(errorCode: String, errorMsg: String) {

                }

                // A null bean is ignored entirely; a repeated devId skips the tile but still
                // reaches EzBindDeviceManager.
                override fun onActiveSuccess(deviceBean: DeviceBean?) {
                    deviceBean?.apply {
                        if (!mBoundSubDevices.containsKey(this.devId)) {
                            val configBean = DeviceScanConfigBean().also {
                                it.deviceType = 8
                                it.deviceConfigId = deviceBean.devId
                                it.deviceConfigName = deviceBean.name
                                it.deviceConfigIcon = deviceBean.iconUrl
                                it.deviceBean = deviceBean
                            }
                            showScanResult(configBean)
                            // Recorded after the tile is shown, so the check above catches later
                            // reports of the same id.
                            mBoundSubDevices.put(this.devId, configBean)
                        }

                        // 调用全局管理中心 保留配网成功的设备
                        EzBindDeviceManager.getInstance().configDevSuccess(deviceBean)
                    }
                }

                override fun onStep(step: String, data: Any) {

                }

            })
        // The activator is created from the builder and started at once; results arrive only
        // through the listener set above.
        mGWSubActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder)
        mGWSubActivator?.start()
    }

    /**
     * Also releases the activator, if one was created, when the presenter is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mGWSubActivator?.onDestroy()
    }

    /**
     * Every call appends to mRectangles, even when the rect is null, so the size passed on equals
     * the number of distinct devices so far.
     */
    private fun showScanResult(configBean: DeviceScanConfigBean) {
        val rect = buildAvailableRect()
        mRectangles.add(rect)
        mView.showScanResult(configBean, rect, mRectangles.size)
    }

    /**
     * Returns null straight away once mRectangles holds eight entries, placed or not, because
     * buildRect then yields null on its first try.
     */
    private fun buildAvailableRect(): Rect? {
        var rectFirst = buildRect()
        var attempts = 1
        // Random positions are retried until one overlaps no earlier tile, buildRect gives up
        // with null, or the attempt limit is reached (then null).
        while (rectFirst != null && intersect(rectFirst)) {
            if (attempts >= MAX_PLACEMENT_ATTEMPTS) {
                return null
            }
            attempts++
            rectFirst = buildRect()
        }
        return rectFirst
    }

    private fun buildRect(): Rect? {
        var rect: Rect? = null
        // Returns null unless the context is an Activity and fewer than MAX_SHOW_DEVICE entries
        // exist.
        if (mContext is Activity && mRectangles.size < MAX_SHOW_DEVICE) {
            // 随机点
            val randomX = Random().nextInt(WidgetUtils.getScreenWidth(mContext) - CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH.toFloat()))
            // Tile tops fall within the first 214 dp, and each tile extends DEVICE_DISPLAY_HEIGHT
            // dp below its top.
            val randomY = Random().nextInt(CacheUtil.dp2px(mContext, 214))
            // Rect
            rect = Rect(randomX, randomY,
                randomX + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH),
                randomY + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_HEIGHT))

        }

        return rect
    }

    /**
     * Returns true if rec overlaps any placed tile with positive area; tiles that only share an
     * edge do not count as overlapping.
     */
    private fun intersect(rec: Rect): Boolean {
        for (temp in mRectangles) {
            // Nulls mark devices that got no slot and are skipped.
            if (temp != null && rec.intersect(temp)) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val MAX_SHOW_DEVICE = 8  // 最大显示8个设备
        private const val CONFIG_TIME_OUT: Long = 120
        private const val DEVICE_DISPLAY_RANGE = 300 // 设备分布区域范围
        private const val DEVICE_DISPLAY_WIDTH = 60  // 设备宽度
        private const val DEVICE_DISPLAY_HEIGHT = 86 // 设备高度
        private const val MAX_PLACEMENT_ATTEMPTS = 100


    }
}
