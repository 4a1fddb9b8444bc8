package com.tuya.smart.deviceconfig.wifi.presenter

import com.tuya.smart.android.mvp.presenter.BasePresenter

/**
 * The AP variant of the Wi-Fi choose page adds nothing to the base page's presenter.
 */
class WorkWifiChooseAPPresenter : BasePresenter()
