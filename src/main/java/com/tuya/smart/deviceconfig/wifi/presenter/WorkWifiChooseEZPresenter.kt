package com.tuya.smart.deviceconfig.wifi.presenter

import android.content.Context
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.wifi.contract.WorkWifiChooseEZContract

/**
 * The EZ variant of the Wi-Fi choose page: token and explain page as the base presenter does them.
 */
class WorkWifiChooseEZPresenter(context: Context, view: WorkWifiChooseEZContract.View) : BasePresenter(context),
    WorkWifiChooseEZContract.Presenter {
    private val base = BaseWifiChoosePresenter(context, view)

    override fun requestToken() = base.requestToken()

    override fun openExplainPage() = base.openExplainPage()
}
