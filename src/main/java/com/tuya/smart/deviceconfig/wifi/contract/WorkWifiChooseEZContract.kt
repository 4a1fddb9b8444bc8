package com.tuya.smart.deviceconfig.wifi.contract

/**
 * The EZ variant of the Wi-Fi choose page: the base page's token requests, nothing more.
 */
interface WorkWifiChooseEZContract {

    interface Presenter : BaseWorkWifiChooseContract.Presenter

    interface View : BaseWorkWifiChooseContract.View
}
