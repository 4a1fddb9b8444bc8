/*
 * Runs the EZ-mode Wi-Fi step of device setup. Confirming requests a token, and a successful token
 * triggers a connect with the chooser's SSID and password. The connect callback then opens
 * DeviceWifiBindActivity with those credentials, mToken and the EZ mode, logs the choice and
 * finishes the host activity. The token must arrive before connecting because the bind screen
 * receives it.
 */
package com.tuya.smart.deviceconfig.wifi.fragment

import android.app.Activity
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.wifi.activity.DeviceWifiBindActivity
import com.tuya.smart.deviceconfig.wifi.contract.WorkWifiChooseEZContract
import com.tuya.smart.deviceconfig.wifi.ext.finishActivity
import com.tuya.smart.deviceconfig.wifi.presenter.WorkWifiChooseEZPresenter
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
/**
 * view!! makes this throw when read while the fragment has no view.
 */
private val androidx.fragment.app.Fragment.mChooseAndInputWifiView: com.tuya.smart.deviceconfig.wifi.view.WifiChooseAndInputPasswordView get() = view!!.findViewById(R.id.mChooseAndInputWifiView)

class WorkWifiEZChooseFragment : BaseWorkWifiChooseFragment<WorkWifiChooseEZPresenter>(), WorkWifiChooseEZContract.View {
    override fun getLayoutId(): Int {
        return R.layout.config_wifi_fragment_ez
    }

    override fun getPresenter(): WorkWifiChooseEZPresenter {
        // context!! throws if the presenter is created while the fragment is detached.
        return WorkWifiChooseEZPresenter(context!!, this)
    }

    override fun getConfigType(): ConfigModeEnum {
        return ConfigModeEnum.EZ
    }

    override fun onConfirmClick() {
        requestToken()
    }

    override fun onGetTokenSuccess(token: String) {
        super.onGetTokenSuccess(token)
        // The connect starts only here, after the token request has succeeded.
        connectWifi(mChooseAndInputWifiView.ssid, mChooseAndInputWifiView.password)
    }

    override fun onWifiConnected(isConnect: Boolean) {
        DeviceWifiBindActivity.actionConfig(activity as Activity, mChooseAndInputWifiView.ssid, mChooseAndInputWifiView.password, mToken, ConfigModeEnum.EZ)
        // wifi_type comes from the network currently joined; wifi_choose_type records "app" when
        // isConnect is true and "system" otherwise.
        ConfigBusinessLogUpdate.getNewConfigBuryInstance().trackUpdateBusinessLog(
            "config_type" to "ez",
            "wifi_ssid" to Wifi.currentSSID(),
            "wifi_type" to if (Wifi.is24G()) "2.4G" else if (Wifi.is245G()) "2.4G/5G" else "5G",
            "wifi_choose_type" to if (isConnect) "app" else "system"
        )
        // Closes the chooser's host activity once the bind screen has been started.
        finishActivity(context)
    }
}
