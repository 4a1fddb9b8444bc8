/*
 * Presenter asks for a token and opens the explain page, while the view shows loading, then
 * receives the token or a nullable failure reason.
 */
package com.tuya.smart.deviceconfig.wifi.contract

interface BaseWorkWifiChooseContract {

    interface Presenter {

        fun requestToken()

        fun openExplainPage()
    }

    interface View : PermissionGrantListener {

        fun showLoading()

        fun hideLoading()

        fun onGetTokenSuccess(token: String)

        fun onGetTokenFail(reason: String?)
    }
}
