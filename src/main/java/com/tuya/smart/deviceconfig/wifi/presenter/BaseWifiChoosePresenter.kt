/*
 * Token flow: it shows the loading view, looks up the current home through AbsFamilyService, and
 * asks the activator for a token keyed by that home id. Each of the two callbacks hides the
 * loading view and then hands the view either the token or the error message. openExplainPage
 * fetches the common config and opens its judge_url through UrlUtil, but only when the context is
 * an Activity.
 */
package com.tuya.smart.deviceconfig.wifi.presenter

import android.content.Context
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.deviceconfig.wifi.contract.BaseWorkWifiChooseContract
import com.tuya.smart.deviceconfig.wifi.utils.UrlUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import android.app.Activity

/**
 * The Wi-Fi choose page's presenter: a pairing token for the current home, and the page that
 * explains 2.4 GHz and 5 GHz networks.
 */
class BaseWifiChoosePresenter(private val context: Context, private val view: BaseWorkWifiChooseContract.View) :
    BasePresenter(context), BaseWorkWifiChooseContract.Presenter {

    override fun requestToken() {
        view.showLoading()
        // The family service is found by interface name. Its currentHomeId decides which home the
        // token is issued for.
        val service = MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(service.currentHomeId, object : ITuyaActivatorGetToken {
            override fun onSuccess(token: String) {
                // Loading is hidden before the token is delivered, matching showLoading above.
                view.hideLoading()
                view.onGetTokenSuccess(token)
            }

            override fun onFailure(errorCode: String?, errorMsg: String?) {
                // The failure path also hides the loading view, so neither outcome leaves the
                // spinner showing.
                view.hideLoading()
                // The error code is dropped. Only the message, which may be null, reaches the
                // view.
                view.onGetTokenFail(errorMsg)
            }
        })
    }

    override fun openExplainPage() {
        TuyaHomeSdk.getUserInstance().getCommonServices(object : ICommonConfigCallback {
            override fun onSuccess(commonConfigBean: CommonConfigBean?) {
                val url = commonConfigBean?.judge_url
                // A null or empty URL, or a context that is not an Activity, opens nothing and
                // shows no message.
                if (!url.isNullOrEmpty() && context is Activity) {
                    UrlUtil.gotoHelpUrl(context, url)
                }
            }

            // Errors from the common-config request are ignored, so the tap has no visible effect.
            override fun onError(code: String?, error: String?) {}
        })
    }
}
