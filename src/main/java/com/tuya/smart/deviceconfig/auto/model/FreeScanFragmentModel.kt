/*
 * Drives device discovery and pairing for one screen. It starts SDK searchers and activators for
 * LAN gateways, gateway sub-devices, EZ Wi-Fi pairing, password-free and gateway-router auto
 * pairing, and Bluetooth LE scanning, and reports each outcome through resultSuccess or
 * resultError tagged with a companion code. The two auto-pairing paths first pick online devices
 * of the current home whose devAttribute carries a given bit. They then fetch a config token
 * through getDevConfigToken and build an activator whose token is region + token + secret. Each
 * start method keeps its activator or searcher in a field, so the matching stop method and
 * stopAllScan can reach it.
 */
package com.tuya.smart.deviceconfig.auto.model

import android.content.Context
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.ble.api.BleConfigService
import com.tuya.smart.ble.api.OnScanListener
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.IGwSearchListener
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder
import com.tuya.smart.interior.config.bean.ActiveTokenBean
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.ToastUtil

class FreeScanFragmentModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler) {
    companion object {
        /**
         * Result codes sent as the first argument of resultSuccess or resultError; they all
         * differ, so one handler can switch on them.
         */
        const val CONFIG_EZ_SUCCESS = 1
        const val CONFIG_FREE_PWD_DEVICE_SUCCESS: Int = 0x1111
        const val CONFIG_GW_SUB_DEVICE_SUCCESS: Int = 0x0011
        const val CONFIG_GW_ROUTER_DEVICE_SUCCESS: Int = 0x11111

        /**
         * 扫描到了网关
         */
        const val SCAN_GW_DEVICE_SUCCESS = 0x111

        /**
         * 获取到网关信息
         */
        const val SCAN_GW_GET_GW_INFO_SUCCESS = 0x113

        /**
         * 获取网关信息失败
         */
        const val SCAN_GW_GET_GW_INFO_FAIL = 0x112

        const val SCAN_BLUE_TOOTH_DEVICE_SUCCESS = 0x111111

        const val GET_PRODUCT_NAME_SUCCESS = 0x1111111
        const val GET_PRODUCT_NAME_FAIL = 0x1111112

        /**
         * Bit 0 (value 1) selects password-free devices and bit 3 (value 8) selects gateway-router
         * devices; for example, devAttribute 9 passes both tests (9 and 1 = 1, 9 and 8 = 8), so
         * that device lands in both id lists.
         */
        const val FREE_PWD_MASK = 0x0000000000000001L
        const val GW_ROUTER_MASK = 0x0000000000000008L

        /**
         * Passed to setTimeOut on the sub-device and EZ builders only; the auto-config builders
         * here set no timeout.
         */
        const val CONFIG_TIME_OUT = 120L
    }

    private val mBusiness by lazy { ConfigBusiness() }
    /**
     * Resolved once on first access and then reused for the model's lifetime, so both device-id
     * queries see the same home.
     */
    private val mHomeId by lazy { (MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name) as AbsFamilyService).currentHomeId }

    /**
     * Keyed by gwId, so a gateway reported twice keeps only its latest HgwBean.
     */
    private val mHgwBeanMap = hashMapOf<String, HgwBean>()
    private var mGwSearcher: ITuyaGwSearcher? = null
    private var mBleConfigService: BleConfigService? = null
    /**
     * Filled by the first EZ start and reused by later EZ runs without fetching a new token.
     */
    private var mEZToken: ActiveTokenBean? = null
    /**
     * Gains one entry per requestGwInfo reply, success or failure, with no de-duplication, so
     * repeated requests for one gateway add repeated entries.
     */
    val gwInfoBeanList = arrayListOf<GwInfoBean>()

    /**
     * Each holds the most recently started activator of its kind, which the matching stop method
     * stops through a null-safe call.
     */
    private var mGWSubActivator: ITuyaActivator? = null
    private var mFreePwdActivator: ITuyaActivator? = null
    private var mEZConfigActivator: ITuyaActivator? = null
    private var mGatewayRouterActivator: ITuyaActivator? = null

    /**
     * 开始配网网关子设备
     */
    fun startConfigGWSubDevice(gatewayId: String) {
        // Sub-devices are reported with deviceType 8 and no token; step and error callbacks fall
        // to the no-op defaults.
        val activator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(TuyaGwSubDevActivatorBuilder().setDevId(gatewayId).setTimeOut(CONFIG_TIME_OUT).setListener(object : DefaultTuyaSmartActivatorListener() {
            override fun onActiveSuccess(deviceBean: DeviceBean?) {
                resultSuccess(CONFIG_GW_SUB_DEVICE_SUCCESS, toDeviceScanConfigBean(deviceBean, 8, null))
            }
        }))
        activator.start()
        mGWSubActivator = activator
    }

    /**
     * 停止配网网关子设备
     */
    fun stopConfigGWSubDevice() {
        mGWSubActivator?.stop()
    }

    /**
     * 扫描网关设备
     */
    fun startScanGWDevice() {
        val gwActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSearcher()
        gwActivator.registerGwSearchListener(object : IGwSearchListener {
            override fun onDevFind(hgwBean: HgwBean?) {
                // Looks up the current home on every callback instead of using the cached mHomeId.
                val set = TuyaHomeSdk.getDataInstance().getHomeDeviceList((MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name) as AbsFamilyService).currentHomeId)
                // The return inside forEach leaves onDevFind itself, so a gateway already bound to
                // the home is neither stored nor reported.
                set.forEach {
                    if (it.devId == hgwBean!!.gwId) return
                }
                if (null != hgwBean) {
                    mHgwBeanMap[hgwBean.gwId] = hgwBean
                    resultSuccess(SCAN_GW_DEVICE_SUCCESS, hgwBean)
                }
            }
        })
        mGwSearcher = gwActivator
    }

    /**
     * 停止扫描网关设备
     */
    private fun stopScanGWDevice() {
        // Stopping only unregisters the listener; the searcher reference stays in mGwSearcher.
        mGwSearcher?.unRegisterGwSearchListener()
    }

    /**
     * 获取没有配网的网关的图标及名称
     * @param hgwBean 网关bean
     */
    fun requestGwInfo(hgwBean: HgwBean) {
        // The product key doubles as the entry id, and the HgwBean is kept so a caller can act on
        // that gateway later.
        val gwInfoBean = GwInfoBean()
        gwInfoBean.id = hgwBean.productKey
        gwInfoBean.hgwBean = hgwBean
        mBusiness.getProductInfo(hgwBean.productKey, null, null, object : Business.ResultListener<ProductInfoBean> {
            override fun onFailure(bizResponse: BusinessResponse, pInfoBean: ProductInfoBean?, apiName: String?) {
                // The entry is still added, without icon or name, so the list covers every queried
                // gateway, and the error carries the server code and message.
                gwInfoBeanList.add(gwInfoBean)
                resultError(SCAN_GW_GET_GW_INFO_FAIL, bizResponse.errorCode, bizResponse.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse, pInfoBean: ProductInfoBean?, apiName: String?) {
                // Icon and name are filled only when a product came back; the success code carries
                // no payload, so callers read gwInfoBeanList.
                pInfoBean?.let {
                    gwInfoBean.icon = it.icon
                    gwInfoBean.name = it.name
                }
                gwInfoBeanList.add(gwInfoBean)
                resultSuccess(SCAN_GW_GET_GW_INFO_SUCCESS, null)
            }
        })
    }

    /**
     * 开始无密码模式配网
     */
    fun startConfigFreePWDDevice() {
        // A null id list (no home, or no devices) stops here before any token is requested; an
        // empty but non-null list still goes on to start an activator.
        val needConfigDevs = getFreePWDDeviceIds()
        needConfigDevs?.let {
            getDevConfigToken {
                // Inside the token callback, it is the ActiveTokenBean, which is also attached to
                // each result.
                val activator = TuyaHomeSdk.getActivatorInstance().newAutoConfigDevActivator(TuyaAutoConfigActivatorBuilder().setContext(mContext).setDevIds(needConfigDevs).setToken(TuyaSmartNetWork.getRegion() + it.token + it.secret).setListener(object : DefaultTuyaSmartActivatorListener() {
                    override fun onActiveSuccess(deviceBean: DeviceBean?) {
                        // A null DeviceBean yields a null payload here, unlike the other paths,
                        // which send an empty bean.
                        resultSuccess(CONFIG_FREE_PWD_DEVICE_SUCCESS, deviceBean?.let { bean -> toDeviceScanConfigBean(bean, 1, it) })
                    }
                }))
                activator.start()
                mFreePwdActivator = activator
            }
        }
    }

    /**
     * 停止无密码模式配网
     */
    private fun stopConfigFreePWDDevice() {
        mFreePwdActivator?.stop()
    }

    /**
     * 找到当前家庭中支持无密码配网且在线的设备
     */
    private fun getFreePWDDeviceIds(): ArrayList<String>? {
        // A home id of 0 means there is no current home.
        return if (mHomeId == 0.toLong()) {
            null
        } else {
            val needConfigDevs = arrayListOf<String>()
            // A null device list makes let return null; a non-empty list with no match returns an
            // empty list rather than null.
            TuyaHomeSdk.getDataInstance().getHomeDeviceList(mHomeId)?.let {
                if (it.size > 0) {
                    it.forEach { deviceBean ->
                        if (deviceBean.devAttribute and FREE_PWD_MASK > 0 && deviceBean.isOnline!!)
                            needConfigDevs.add(deviceBean.devId)
                    }
                    needConfigDevs
                } else {
                    null
                }
            }
        }
    }

    /**
     * 开始网关路由器模式配网
     */
    fun startConfigGatewayRouterDevice() {
        val needConfigDevs = getGatewayRouterDeviceIds()
        needConfigDevs?.let {
            getDevConfigToken {
                val activator = TuyaHomeSdk.getActivatorInstance().newGatewayRouterDevActivator(TuyaAutoConfigActivatorBuilder().setContext(mContext).setDevIds(needConfigDevs).setToken(TuyaSmartNetWork.getRegion() + it.token + it.secret).setListener(object : DefaultTuyaSmartActivatorListener() {
                    override fun onActiveSuccess(deviceBean: DeviceBean?) {
                        // ZigBee sub-devices get deviceType 8 and others 1; a null DeviceBean
                        // makes the test false and yields an empty bean of type 1.
                        if (deviceBean?.isZigBeeSubDev == true) {
                            resultSuccess(CONFIG_GW_ROUTER_DEVICE_SUCCESS, toDeviceScanConfigBean(deviceBean, 8, it))
                        } else {
                            resultSuccess(CONFIG_GW_ROUTER_DEVICE_SUCCESS, toDeviceScanConfigBean(deviceBean, 1, it))
                        }
                    }
                }))
                activator.start()
                mGatewayRouterActivator = activator
            }
        }
    }

    private fun stopConfigGatewayRouterDevice() {
        mGatewayRouterActivator?.stop()
    }

    /**
     * 找到当前家庭中可连网关路由器且在线的设备
     */
    private fun getGatewayRouterDeviceIds(): ArrayList<String>? {
        // Same selection and return rules as getFreePWDDeviceIds, but on GW_ROUTER_MASK.
        return if (mHomeId == 0.toLong()) {
            null
        } else {
            val needConfigDevs = arrayListOf<String>()
            TuyaHomeSdk.getDataInstance().getHomeDeviceList(mHomeId)?.let {
                if (it.size > 0) {
                    it.forEach { deviceBean ->
                        if (deviceBean.devAttribute and GW_ROUTER_MASK > 0 && deviceBean.isOnline!!)
                            needConfigDevs.add(deviceBean.devId)
                    }
                    needConfigDevs
                } else {
                    null
                }
            }
        }
    }

    /**
     * 开始easy配网
     */
    fun startConfigEZDevice(ssid: String, password: String) {
        // If the token request fails, only a toast appears and pairing never starts, and the next
        // call tries again.
        if (mEZToken == null) {
            getDevConfigToken {
                mEZToken = it
                realStartConfigEZDevice(ssid, password)
            }
        } else {
            realStartConfigEZDevice(ssid, password)
        }

    }

    private fun realStartConfigEZDevice(ssid: String, password: String) {
        // mEZToken is set before this runs on both paths from startConfigEZDevice.
        val activator = TuyaHomeSdk.getActivatorInstance().newEZWifiConfigDevActivator(ActivatorBuilder().setSsid(ssid).setContext(mContext).setPassword(password).setTimeOut(CONFIG_TIME_OUT).setToken(TuyaSmartNetWork.getRegion() + mEZToken?.token + mEZToken?.secret).setListener(object : DefaultTuyaSmartActivatorListener() {
            override fun onActiveSuccess(deviceBean: DeviceBean?) {
                resultSuccess(CONFIG_EZ_SUCCESS, toDeviceScanConfigBean(deviceBean, 1, mEZToken))
            }
        }))
        activator.start()
        mEZConfigActivator = activator
    }

    /**
     * 停止easy配网
     */
    fun stopConfigEZDevice() {
        mEZConfigActivator?.stop()
    }

    /**
     * 扫描蓝牙设备
     */
    fun startScanBlueTooth(freshWhetherExists: Boolean) {
        // The service is looked up again on every scan start and replaces the previous reference.
        mBleConfigService = (MicroServiceManager.getInstance().findServiceByInterface<BleConfigService>(BleConfigService::class.java.name) as BleConfigService)
        // Only newly found devices are forwarded, and freshWhetherExists passes straight through
        // to startLeScan.
        mBleConfigService?.startLeScan(freshWhetherExists, object : DefaultOnScanListener() {
            override fun onNewDevice(scanDeviceBean: ScanDeviceBean?) {
                resultSuccess(SCAN_BLUE_TOOTH_DEVICE_SUCCESS, scanDeviceBean)
            }
        })
    }

    /**
     * 停止扫描蓝牙设备
     */
    fun stopScanBlueTooth() {
        mBleConfigService?.stopLeScan()
    }

    /**
     * Both branches report GET_PRODUCT_NAME_SUCCESS with the same bean, so the caller always gets
     * it back; name and icon change only when a product was returned.
     */
    fun getProductName(bean: DeviceScanConfigBean, productId: String?, uuid: String?, mac: String?) {
        mBusiness.getProductInfo(productId, uuid, mac, object : Business.ResultListener<ProductInfoBean> {
            override fun onSuccess(response: BusinessResponse?, productBean: ProductInfoBean?, tag: String?) {
                productBean?.let {
                    bean.deviceConfigName = it.name
                    bean.deviceConfigIcon = it.icon
                }
                resultSuccess(GET_PRODUCT_NAME_SUCCESS, bean)
            }

            override fun onFailure(response: BusinessResponse?, productBean: ProductInfoBean?, tag: String?) {
                resultSuccess(GET_PRODUCT_NAME_SUCCESS, bean)
            }
        })
    }

    fun reset(tokens: MutableList<String>, devIds: MutableList<String>) {
        mBusiness.resetDevice(tokens, devIds)
    }

    /**
     * Every stop is null-safe, so this can run even when some modes were never started; it also
     * reaches the private stop methods.
     */
    fun stopAllScan() {
        stopConfigEZDevice()
        stopConfigFreePWDDevice()
        stopConfigGatewayRouterDevice()
        stopConfigGWSubDevice()
        stopScanGWDevice()
        stopScanBlueTooth()
    }

    /**
     * action runs only on success with a non-null token; on failure a toast shows the server
     * message and action is skipped.
     */
    fun getDevConfigToken(action: ((ActiveTokenBean) -> Unit)? = null) {
        mBusiness.createDevConfigToken(object : Business.ResultListener<ActiveTokenBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, activeTokenBean: ActiveTokenBean?, apiName: String?) {
                activeTokenBean?.let { action?.invoke(it) }
            }

            override fun onFailure(bizResponse: BusinessResponse?, activeTokenBean: ActiveTokenBean?, errMsg: String?) {
                ToastUtil.shortToast(mContext, bizResponse?.errorMsg)
            }
        })
    }

    /**
     * Only releases mBusiness; activators and scans are stopped through stopAllScan.
     */
    override fun onDestroy() {
        mBusiness.onDestroy()
    }

    /**
     * No-op adapter so callers override only the callbacks they need, here onNewDevice.
     */
    open class DefaultOnScanListener : OnScanListener {
        override fun onScanStop() {
        }

        override fun onNewDevice(p0: ScanDeviceBean?) {
        }

        override fun onScanStart() {
        }

        override fun onScanOver() {
        }

    }

    /**
     * With a null DeviceBean, an empty bean is returned with deviceType and token left unset.
     */
    fun toDeviceScanConfigBean(deviceBean: DeviceBean?, deviceType: Int, activeTokenBean: ActiveTokenBean? = null): DeviceScanConfigBean {
        val deviceScanConfigBean = DeviceScanConfigBean()
        deviceBean?.let {
            deviceScanConfigBean.deviceType = deviceType
            deviceScanConfigBean.deviceConfigId = it.devId
            deviceScanConfigBean.deviceConfigName = it.name
            deviceScanConfigBean.deviceConfigIcon = it.iconUrl
            deviceScanConfigBean.activeTokenBean = activeTokenBean
            deviceScanConfigBean.deviceBean = it
        }
        return deviceScanConfigBean
    }

    /**
     * No-op adapter; every listener in this class overrides only onActiveSuccess, so steps and
     * errors are dropped.
     */
    open class DefaultTuyaSmartActivatorListener : ITuyaSmartActivatorListener {
        override fun onStep(step: String, data: Any) {}
        override fun onActiveSuccess(devResp: DeviceBean?) {}
        override fun onError(errorCode: String, errorMsg: String) {}
    }
}
