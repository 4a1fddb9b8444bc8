/*
 * Keeps one process-wide Wi-Fi helper that scans nearby networks every five seconds, merges the
 * entries by SSID, sorts and filters them, and pushes the result to registered callbacks. It also
 * joins a network and reports success, or failure after a timeout. init must run before anything
 * else, because every method reads the lateinit WifiManager and Application, and init also starts
 * the repeating scan. The broadcast receiver is registered when the first callback is added and
 * unregistered when the last one is removed or scanning stops. Its connect, disconnect and scan
 * events come back here through the three listener overrides, which drive the dispatch methods.
 */
package com.tuya.smart.deviceconfig.wifi.utils

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils
import com.tuya.smart.deviceconfig.utils.PermissionUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Being a Kotlin object, a single instance holds all the maps, handlers and connection state for
 * the process.
 */
object Wifi : WifiReceiver.DefaultOnReceiveBroadcastListener() {

    private const val TAG = "WIFI MANAGER"
    /**
     * Wraps text in double quotes, the form WifiConfiguration expects for SSID and preSharedKey.
     * For example, MyWifi becomes "MyWifi" with the quotes included.
     */
    private const val FORMAT = "\"%s\""
    /**
     * currentSSID compares this value ignoring case and turns it into the empty string.
     */
    private const val UNKNOWN_SSID = "<unknown ssid>"
    private const val EMPTY_SSID = ""

    // 扫描间隔
    private const val SCAN_INTERVAL: Long = 5000

    // 连接超时
    private const val CONNECT_TIMEOUT: Long = 5000

    // 全局 WifiManager
    private lateinit var mWifiManager: WifiManager

    // 全局 applicaton
    private lateinit var mApplication: Application

    //广播接收器
    private val mReceiver = WifiReceiver()

    // 广播接收器是否已注册
    private var mReceiverRegistered = false

    // 排序方式
    private var mSortType: WifiSortType = WifiSortType.NONE

    // 过滤方式
    private var mFilter: ((WifiScanResult) -> Boolean)? = null

    // 定时器
    private val mScanHandler = Handler()
    /**
     * Both no-argument Handlers bind to the Looper of the thread that first touches this object,
     * so that first access must happen on a thread with a Looper.
     */
    private val mConnectHandler = Handler()

    // 上次搜索到的结果，每个 ssid 只保留一条
    private val mLastScanResult =
        HashMap<String, WifiScanResult>()

    // 上次搜索到经过排序和过滤后的结果
    private val mLastSortFilterResult =
        LinkedHashMap<String, WifiScanResult>()


    // 上次连接的 wifi
    private var mLastConnectWifi: String? = null

    // 监听
    private val mWifiCallbacks =
        CopyOnWriteArrayList<WifiCallback>()

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface WifiCallback {

        fun onWifiChanged(ssid: String) {}

        fun onUpdateScanResult(scanResults: MutableCollection<WifiScanResult>) {}

        fun onWifiConnectSuccess(ssid: String) {}

        fun onWifiConnectFail(ssid: String) {}
    }

    /**
     * wifi工具初始化，可重复初始化，如果已经有applicaton，则只重置筛选和排序结果，否则重新初始化
     */
    fun init(application: Application) {
        if (!::mApplication.isInitialized) { // 不要调用 isNullOrEmpty， lateinit 会抛异常
            // Only the first application is kept; later calls ignore their argument.
            mApplication = application
            mWifiManager =
                mApplication.getSystemService(Context.WIFI_SERVICE) as WifiManager
            mReceiver.setOnReceiveBroadcastListener(this)
            // Runs after the manager and listener are set, because the scan reads both.
            startScanWifi()
        } else {
            // A repeated init only resets sorting and filtering. It does not restart a scan
            // stopped by stopScanWifi.
            resetSortAndFilter()
        }
    }

    /**
     * 连接 wifi
     */
    fun connectWifi(ssid: String, password: String = EMPTY_SSID, type: WifiEncryptType = WifiEncryptType.OPEN) {
        // The success check and the timeout both compare against this target.
        mLastConnectWifi = ssid
        if (!mWifiManager.isWifiEnabled) {
            mWifiManager.isWifiEnabled = true
        }
        // The saved configuration of the network in use is disabled first, so the device does not
        // stay on it.
        getConfiguration()?.let { config ->
            mWifiManager.disableNetwork(config.networkId)
        }
        // A saved configuration for the target, unless its status is DISABLED, is simply
        // re-enabled. The password and type arguments are ignored on this path, and return skips
        // adding a new configuration.
        mWifiManager.configuredNetworks
            .firstOrNull { checkSSID(it, ssid) }
            ?.apply {
                mWifiManager.enableNetwork(networkId, true)
                startConnectFailTimer()
                return
            }

        // OPEN gets key management NONE. Every other type is configured as a pre-shared key with
        // the quoted password.
        if (type == WifiEncryptType.OPEN) {
            WifiConfiguration().apply {
                SSID = String.format(FORMAT, ssid)
                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }.run {
                mWifiManager.enableNetwork(mWifiManager.addNetwork(this), true)
            }
        } else {
            WifiConfiguration().apply {
                SSID = String.format(FORMAT, ssid)
                preSharedKey = String.format(FORMAT, password)
            }.run {
                mWifiManager.enableNetwork(mWifiManager.addNetwork(this), true)
            }
        }

        // dispatchWifiConnectFail runs after 5000 ms unless a successful connect cancels the timer
        // first.
        startConnectFailTimer()
    }

    /**
     * 增加 callback, 其中到使用 CopyOnWriteArrayList
     * 避免在 forEach 中修改集合会抛出异常问题
     */
    fun addWifiCallback(wifiCallback: Wifi.WifiCallback) {
        // The receiver is registered whenever it is not registered yet.
        registerReceiver()
        // The list accepts duplicates, so a callback added twice receives each event twice.
        mWifiCallbacks.add(wifiCallback)
    }

    /**
     * 移除 callback，其中到使用 CopyOnWriteArrayList
     * 避免在 forEach 中修改集合会抛出异常问题
     */
    fun removeWifiCallback(wifiCallback: Wifi.WifiCallback) {
        mWifiCallbacks.remove(wifiCallback)
        // The receiver is unregistered once the list is empty, even if the removed callback was
        // never in it.
        if (mWifiCallbacks.isEmpty()) unRegisterReceiver()
    }

    /**
     * wifi 是否开启
     */
    fun isEnabled() = mWifiManager.isWifiEnabled

    /**
     * 对于没有开启权限的 wifi 提供默认的开启方式
     */
    fun enableWifi() {
        mWifiManager.isWifiEnabled = true
    }

    /**
     * 获取当前连接的SSID，包含过滤规则
     */
    fun currentSSID(): String {
        // Stays empty when there is no connection info, the SSID is empty or the supplicant state
        // is not COMPLETED.
        var result = EMPTY_SSID

        mWifiManager.connectionInfo?.let {
            if (!TextUtils.isEmpty(it.ssid) && it.supplicantState == SupplicantState.COMPLETED) {
                result = it.ssid
                // ssid的内置过滤策略，如果当前的ssid两边都是 "，则去掉最左和最有的 "
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (result.startsWith("\"") && result.endsWith("\"")) {
                        // Strips only the outer quotes, so "Home" wrapped in quotes becomes Home.
                        result = result.replace(Regex("(^\")|(\"\$)"), "")
                    }
                }
                if (UNKNOWN_SSID.equals(result, true)) {
                    result = "";
                }
            }
        }

        return result
    }

    /**
     * 判断当前 ssid 是否已连接完成
     */
    fun currentSSIDIsConnected(): Boolean {
        var isConnected = false
        // True for any network whose supplicant state is COMPLETED; which SSID it is does not
        // matter.
        val wifiInfo: WifiInfo = mWifiManager.connectionInfo
        if(wifiInfo.supplicantState == SupplicantState.COMPLETED){
            isConnected = true
        }
        return isConnected
    }

    /**
     * 选择需要的结果，不可直接修改
     */
    fun scanResult(): MutableCollection<WifiScanResult> {
        // Rebuilds from the system's cached results, then returns a live view of the map's values.
        // The next rebuild clears and refills that view.
        combineScanResult()
        return mLastSortFilterResult.values
    }

    /**
     * 刷新 wifi，这里只触发一次扫描
     */
    fun refreshWifi() {
        // Only requests a scan. The results arrive through the scan-results broadcast or the next
        // periodic tick.
        mWifiManager.startScan()
    }

    /**
     * 根据ssid判断是否是 5g
     */
    fun is5G(ssid: String? = currentSSID()) = mLastScanResult[ssid ?: currentSSID()]?.is5G() ?: false

    /**
     * 根据ssid判断是否是 2.4g 或者 5g
     */
    fun is245G(ssid: String? = currentSSID()) = mLastScanResult[ssid ?: currentSSID()]?.is245G() ?: false

    /**
     * 根据ssid判断是否是 2.4g
     */
    fun is24G(ssid: String? = currentSSID()) = mLastScanResult[ssid ?: currentSSID()]?.is24G() ?: false

    /**
     * 根据ssid判断是否是开放网络，isOpenWifi
     */
    fun isOpenWifi(ssid: String = currentSSID()) = mLastScanResult[ssid]?.isOpenWifi() ?: false

    /**
     * 打开系统设置中的 wifi 对话框
     */
    fun openWifiSetting() {
        Intent(Settings.ACTION_WIFI_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.run {
            // Starts the settings screen only if some activity resolves the action, so nothing is
            // launched when none does.
            if (resolveActivity(mApplication.packageManager) != null) {
                mApplication.startActivity(this)
            } else {
                // 尝试开启原始界面
                Intent(Settings.ACTION_WIFI_SETTINGS).apply {
                    if (resolveActivity(mApplication.packageManager) != null) {
                        mApplication.startActivity(this)
                    }
                }
            }
        }
    }

    /**
     * 判断当前环境中是否有适合的 wifi
     */
    fun hasSuitableWifi(): Boolean {
        // Reads the unfiltered merged map, so setFilter has no effect here. An empty map gives
        // false.
        return mLastScanResult.values
            .any { BindDeviceUtils.isSuitableAP(mApplication, it.ssid) && it.rssiLevel >= 2 }
    }

    /**
     * 排序方式，默认不排序
     */
    fun setSortType(sortType: WifiSortType) {
        // Takes effect at the next combineScanResult.
        mSortType = sortType
    }

    /**
     * 过滤规则，默认不过滤
     */
    fun setFilter(filter: (WifiScanResult) -> Boolean) {
        mFilter = filter
    }

    /**
     * 停止扫描，并反注册 wifi 广播
     */
    fun stopScanWifi() {
        // Only the scan runnable is cancelled; a pending connect timeout still fires. Adding a
        // callback later registers the receiver again but does not resume the periodic scan.
        mScanHandler.removeCallbacks(mScanRunnable)
        unRegisterReceiver()
    }

    /**
     * Callbacks get onWifiChanged before the success check.
     */
    override fun onWifiConnected() {
        // 连接成功后
        dispatchWifiChanged()
        dispatchWifiConnectSuccess()
    }

    override fun onWifiDisConnected() {
        // 连接断开后
        dispatchWifiChanged()
    }

    /**
     * Each scan broadcast rebuilds the maps and dispatches the result again.
     */
    override fun onWifiScanResult() {
        // 扫描结果已经更新后
        combineScanResult()
    }

    private fun resetSortAndFilter() {
        mSortType = WifiSortType.NONE
        // Uses WifiFilter.noneFilter rather than null, so filterScanResultIfNeed still walks the
        // map with it.
        mFilter = WifiFilter.noneFilter
    }

    private fun startConnectFailTimer() {
        // Passing null clears every pending timeout on this handler, so only the latest attempt is
        // timed.
        mConnectHandler.removeCallbacksAndMessages(null)
        mConnectHandler.postDelayed({
            dispatchWifiConnectFail()
        }, CONNECT_TIMEOUT)
    }

    private fun checkSSID(config: WifiConfiguration, ssid: String): Boolean {
        // Quotes are stripped from the saved SSID before the comparison, and a configuration with
        // DISABLED status never matches.
        return ssid == config.SSID.replace("\"", "") && config.status != WifiConfiguration.Status.DISABLED
    }

    private fun dispatchWifiConnectSuccess() {
        // Fires only when the current SSID equals a non-empty target. Resetting the target to
        // empty afterwards keeps later connect events from reporting it again.
        if (currentSSID() == mLastConnectWifi && mLastConnectWifi != EMPTY_SSID) {
            mWifiCallbacks.forEach {
                it.onWifiConnectSuccess(mLastConnectWifi!!)
            }
            L.d("WifiReceiver", "Wifi connect success $mLastConnectWifi")
            mConnectHandler.removeCallbacksAndMessages(null)
            mLastConnectWifi = EMPTY_SSID
        }
    }

    fun dispatchWifiConnectFail() {
        // Reports failure if the device is on another network or its handshake is not COMPLETED.
        // If it is already on the target, nothing happens and no new timer is posted.
        if (currentSSID() != mLastConnectWifi || !currentSSIDIsConnected()) {
            mWifiCallbacks.forEach {
                it.onWifiConnectFail(mLastConnectWifi!!)
            }
            // Removes the saved configuration of the failed target, so the next connectWifi builds
            // a new one with the password it is given.
            mWifiManager.configuredNetworks.firstOrNull {
                val formatSSID = it.SSID.replace("\"", "")
                mLastConnectWifi == formatSSID
            }?.let {
                mWifiManager.removeNetwork(it.networkId)
            }
            mConnectHandler.removeCallbacksAndMessages(null)
        }
    }

    private fun dispatchUpdateScanResult() {
        mWifiCallbacks.forEach {
            // Sends the same live values view that scanResult returns.
            it.onUpdateScanResult(mLastSortFilterResult.values)
        }
    }

    private fun dispatchWifiChanged() {
        mWifiCallbacks.forEach {
            // currentSSID is read again for each callback.
            it.onWifiChanged(currentSSID())
        }
    }

    /**
     * 获取当前连接 ssid 对应的已保存配置
     */
    private fun getConfiguration(): WifiConfiguration? {
        // Takes the first saved configuration whose quote-stripped SSID matches. An empty SSID,
        // meaning not connected, yields null.
        val ssid = currentSSID()
        if (ssid.isNotEmpty()) {
            mWifiManager.configuredNetworks
                .firstOrNull { ssid == it.SSID.replace("\"", "") }
                ?.apply {
                    return this
                }
        }
        return null
    }

    /**
     * 每隔 5 s，扫描一次周围的 wifi 列表
     */
    private val mScanRunnable = object : Runnable {
        // startScan only requests new results, so the combine that follows reads the previous
        // cached results. The runnable reposts itself every 5000 ms until stopScanWifi removes it.
        override fun run() {
            mWifiManager.startScan()
            combineScanResult()
            mScanHandler.postDelayed(this, SCAN_INTERVAL)
        }
    }

    /**
     * 开始扫描 wifi
     */
    private fun startScanWifi() {
        combineScanResult()
        // A delay of 0 queues the first tick on the handler instead of running it inline.
        mScanHandler.postDelayed(mScanRunnable, 0)
    }

    /**
     * 合并重复结果，获取扫描到的有效结果
     */
    private fun combineScanResult() {
        // Both maps are cleared first. Without a location permission they stay empty, and
        // callbacks are not notified.
        mLastScanResult.clear()
        mLastSortFilterResult.clear()
        if (!PermissionUtil.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, mApplication)
            && !PermissionUtil.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, mApplication)) {
            return
        }
        val sourceResult = mWifiManager.scanResults
        // 遍历wifi列表，按 ssid 合并结果
        sourceResult.forEach { scanResult ->
            if (TextUtils.isEmpty(scanResult.SSID)) {
                // Entries with an empty SSID are skipped.
                return@forEach
            }
            // getOrPut keeps one entry per SSID, whose capabilities come from the first access
            // point seen. Each later access point with that SSID passes its frequency and level
            // into the same entry. For example, Home on 2412 MHz and Home on 5180 MHz merge into
            // one entry.
            mLastScanResult.getOrPut(scanResult.SSID) {
                WifiScanResult(scanResult.SSID, scanResult.capabilities)
            }.apply {
                this.setFrequency(scanResult.frequency)
                this.setLevel(scanResult.level)
            }
        }
        // The copy is sorted and filtered, leaving mLastScanResult intact for is5G, isOpenWifi and
        // hasSuitableWifi.
        mLastSortFilterResult.putAll(mLastScanResult)
        // 进行排序和过滤
        sortScanResultIfNeed()
        // Filtering runs after sorting. The LinkedHashMap keeps the sorted order of the entries
        // that remain.
        filterScanResultIfNeed()
        // 触发更新
        dispatchUpdateScanResult()
        // Logs the counts at each stage, for example SOURCE 12 COMBINE 8 FILTER 5.
        L.d(TAG, "SOURCE ${sourceResult.size} COMBINE ${mLastScanResult.size} FILTER ${mLastSortFilterResult.size}")
    }

    /**
     * 按排序方式排序结果
     */
    private fun sortScanResultIfNeed() {
        WifiSort.sort(mSortType, mLastSortFilterResult)
    }

    /**
     * 移除过滤规则返回 true 的结果
     */
    private fun filterScanResultIfNeed() {
        mFilter?.let { filter ->
            val iterator = mLastSortFilterResult.iterator()
            while (iterator.hasNext()) {
                // Removing through the iterator avoids ConcurrentModificationException while the
                // map is being walked.
                if (filter(iterator.next().value)) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * 注册 wifi 广播
     * 连接或断开，更新结果，接收wifi结果变化
     */
    private fun registerReceiver() {
        // The flag keeps repeated addWifiCallback calls from registering the same receiver twice.
        if (mReceiverRegistered) return
        IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        }.run {
            // Registered on the Application context, so it receives these four actions until
            // unRegisterReceiver runs.
            mApplication.registerReceiver(mReceiver, this)
            mReceiverRegistered = true
        }
    }

    /**
     * 反注册 wifi 广播
     */
    private fun unRegisterReceiver() {
        if (!mReceiverRegistered) return
        // The guard matters because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        mApplication.unregisterReceiver(mReceiver)
        mReceiverRegistered = false
    }
}
