/*
 * Maps three system Wi-Fi broadcasts onto the one listener set through
 * setOnReceiveBroadcastListener. A network state change reports connected or disconnected, Wi-Fi
 * being switched off reports disconnected, and new scan results report a scan. The receiver
 * registers nothing itself, so its owner must register it for these actions. Until a listener is
 * set, broadcasts are dropped.
 */
package com.tuya.smart.deviceconfig.wifi.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager

/**
 * Turns the system's Wi-Fi broadcasts into joined, left and scan-results events.
 */
class WifiReceiver : BroadcastReceiver() {

    interface OnReceiveBroadcastListener {
        fun onWifiConnected()

        fun onWifiDisConnected()

        fun onWifiScanResult()
    }

    /**
     * Empty implementations, so a caller can override only the events it needs.
     */
    open class DefaultOnReceiveBroadcastListener : OnReceiveBroadcastListener {
        override fun onWifiConnected() {}

        override fun onWifiDisConnected() {}

        override fun onWifiScanResult() {}
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    private var mListener: OnReceiveBroadcastListener? = null

    fun setOnReceiveBroadcastListener(listener: OnReceiveBroadcastListener) {
        mListener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                // A broadcast without network info reports nothing. So do states between connected
                // and disconnected, such as connecting.
                val info = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                if (info != null && info.isConnected) {
                    mListener?.onWifiConnected()
                } else if (info != null && info.state == NetworkInfo.State.DISCONNECTED) {
                    mListener?.onWifiDisConnected()
                }
            }
            WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                // Only a move to DISABLED is reported. Enabling reports nothing, and so does a
                // missing extra, which is read as UNKNOWN.
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_DISABLED) {
                    mListener?.onWifiDisConnected()
                }
            }
            WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> mListener?.onWifiScanResult()
        }
    }
}
