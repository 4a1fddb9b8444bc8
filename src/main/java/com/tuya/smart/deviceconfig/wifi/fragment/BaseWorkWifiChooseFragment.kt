/*
 * Provides an abstract Fragment that shows the chosen Wi-Fi network, fills in a saved password for
 * it, and enables the confirm button only when the password suits the config mode. It can also
 * connect the phone to that network. Wi-Fi events arrive through mWifiCallback, which is
 * registered with Wifi from onStart to onStop. Token requests go through a
 * BaseWifiChoosePresenter, which answers via onGetTokenSuccess or onGetTokenFail. Subclasses
 * supply the layout, presenter, config mode, confirm action and connected handling; the layout
 * must contain the views mChooseAndInputWifiView and mTvConfirm.
 */
package com.tuya.smart.deviceconfig.wifi.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.wifi.activity.WifiChooseActivity
import com.tuya.smart.deviceconfig.wifi.contract.BaseWorkWifiChooseContract
import com.tuya.smart.deviceconfig.wifi.contract.PermissionGrantListener
import com.tuya.smart.deviceconfig.wifi.ext.decryptSpString
import com.tuya.smart.deviceconfig.wifi.ext.getApplication
import com.tuya.smart.deviceconfig.wifi.ext.res2String
import com.tuya.smart.deviceconfig.wifi.presenter.BaseWifiChoosePresenter
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.deviceconfig.wifi.utils.WifiEncryptType
import com.tuya.smart.deviceconfig.wifi.utils.WifiScanResult
import com.tuya.smart.deviceconfig.wifi.view.WifiChooseAndInputPasswordView
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

abstract class BaseWorkWifiChooseFragment<T : BasePresenter?> : Fragment(), PermissionGrantListener,
        BaseWorkWifiChooseContract.View {
    protected var mPresenter: T? = null
    /**
     * Holds the token from the last successful requestToken call and stays null until one
     * succeeds.
     */
    protected var mToken: String? = null
    /**
     * Guards showOpenWifiDialog so that repeated checks, such as one on every onResume, do not
     * stack several open-Wi-Fi dialogs; either dialog button clears it.
     */
    private var mIsOpenWifiDialogShowing = false
    protected var mBasePresenter: BaseWorkWifiChooseContract.Presenter? = null
    private val mWifiCallback: Wifi.WifiCallback = object : Wifi.WifiCallback {

        // A successful connect started by connectWifi ends here and calls onWifiConnected with its
        // default of true.
        override fun onWifiConnectSuccess(ssid: String) {
            onWifiConnected()
        }

        // On failure the loading state is cleared and the fields are reset to whatever network the
        // phone is currently on.
        override fun onWifiConnectFail(ssid: String) {
            hideLoading()
            showWifiConnectFailDialog()
            setSSID()
        }

        override fun onWifiChanged(ssid: String) {
            setSSID(ssid)
        }

        override fun onUpdateScanResult(scanResults: MutableCollection<WifiScanResult>) {
            super.onUpdateScanResult(scanResults)
        }
    }

    /**
     * Looked up again on every access through view!!, so this and mTvConfirm work only while the
     * fragment's view exists.
     */
    private val mChooseAndInputWifiView: WifiChooseAndInputPasswordView
        get() = view!!.findViewById(R.id.mChooseAndInputWifiView)

    private val mTvConfirm: LoadingButton
        get() = view!!.findViewById(R.id.mTvConfirm)

    abstract fun getLayoutId(): Int

    open fun initView() {}

    /**
     * isConnect is true after a connect done through Wifi and false when connectWifi found the
     * phone already on the requested SSID.
     */
    abstract fun onWifiConnected(isConnect: Boolean = true)
    open fun onWifiConnectFailed() {}

    /**
     * Wifi is set up here, before onStart registers the callback and before any view code queries
     * it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // 初始化 Wifi
        Wifi.init(getApplication(this))
    }

    override fun onStart() {
        super.onStart()
        Wifi.addWifiCallback(mWifiCallback)
    }

    override fun onStop() {
        super.onStop()
        Wifi.removeWifiCallback(mWifiCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both presenters are created before the layout is inflated, so they exist by the time
        // onViewCreated runs.
        mPresenter = getPresenter()
        mBasePresenter = BaseWifiChoosePresenter(context!!, this)
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initData runs first so that the SSID and stored password are in place before the
        // password check and the button state are computed.
        initData()
        initEvent()
        initView()
        checkPassword(Wifi.currentSSID())
        checkConfirmButton()
    }

    override fun onResume() {
        super.onResume()
        // Checking on every resume catches the user returning from system settings with Wi-Fi
        // still turned off.
        checkWifiEnable()
    }

    open fun initData() {
        setSSID()
    }

    open fun initEvent() {
        mChooseAndInputWifiView.setOnChangeWifiListener {
            openWifiChoosePage()
        }
        mChooseAndInputWifiView.setOnPasswordChangeListener {
            checkConfirmButton()
        }
        mTvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val view: WifiChooseAndInputPasswordView = mChooseAndInputWifiView
                closeKeyboard()
                // The length limit is enforced here rather than by disabling the button; for
                // example, a 59-character password in EZ or AP mode shows the limit dialog and
                // onConfirmClick is not called.
                if (getConfigType() === ConfigModeEnum.EZ && view.password.length > MAX_EZ_PASSWORD_LEN ||
                    getConfigType() === ConfigModeEnum.AP && view.password.length > MAX_AP_PASSWORD_LEN
                ) {
                    requestCheckPwdLength()
                    return
                }

                onConfirmClick()
            }
        })
    }



    abstract fun onConfirmClick()

    abstract fun getConfigType(): ConfigModeEnum

    abstract fun getPresenter(): T

    /**
     * Only the failure callback clears the loading state; onGetTokenSuccess just stores the token.
     */
    protected fun requestToken() {
        showLoading()
        mBasePresenter?.requestToken()
    }

    override fun onGetTokenSuccess(token: String) {
        mToken = token
    }

    override fun onGetTokenFail(reason: String?) {
        hideLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_OPEN_WIFI_CHOOSE && resultCode == Activity.RESULT_OK) {
            // The picked SSID comes back in the "Result_Wifi_Choose" extra; a missing or empty
            // value leaves the fields unchanged.
            val ssid = data?.getStringExtra("Result_Wifi_Choose")
            if (!ssid.isNullOrEmpty()) {
                setSSID(ssid)
                if (Wifi.isOpenWifi(ssid)) {
                    mChooseAndInputWifiView.disableInputPassword()
                } else {
                    mChooseAndInputWifiView.enableInputPassword()
                }
            }
        }
    }

    /**
     * For a non-empty SSID the password field is first cleared, then filled with the stored
     * password, if any. That password is decrypted with AES_KEY from the key "TY_WIFI_PASSWD" plus
     * the SSID, so "Home" reads "TY_WIFI_PASSWDHome". An empty SSID instead falls through to the
     * Wi-Fi-enabled check.
     */
    protected  open fun setSSID(ssid: String = Wifi.currentSSID()) {
        if (ssid.isNotEmpty() && view!!.findViewById<WifiChooseAndInputPasswordView>(R.id.mChooseAndInputWifiView) != null) {
            mChooseAndInputWifiView.ssid = ssid
            mChooseAndInputWifiView.password = ""
            val password = decryptSpString("TY_WIFI_PASSWD" + ssid, AES_KEY)
            if (password.isNotEmpty()) {
                mChooseAndInputWifiView.password = password
            }
            checkConfirmButton()
        } else {
            checkWifiEnable()
        }
    }

    override fun onDestroy() {
        Wifi.removeWifiCallback(mWifiCallback)
        super.onDestroy()
    }

    override fun onPermissionGrant() {
        setSSID()
    }

    override fun showLoading() {
        mTvConfirm.isLoading = true
    }

    override fun hideLoading() {
        mTvConfirm.isLoading = false
    }


    /**
     * An open network always enables the button. Otherwise only EZ or AP mode with at least
     * MIN_WIFI_PASSWORD_LEN characters does, so a 7-character password stays disabled and an
     * 8-character one is enabled. Any other config mode leaves it disabled.
     */
    private fun checkConfirmButton() {
        val view: WifiChooseAndInputPasswordView = mChooseAndInputWifiView
        if (Wifi.isOpenWifi(view.ssid)) {
            mTvConfirm.isEnabled = true
        } else if (getConfigType() === ConfigModeEnum.EZ && view.password.length >= MIN_WIFI_PASSWORD_LEN) {
            mTvConfirm.isEnabled = true
        } else {
            mTvConfirm.isEnabled =
                getConfigType() === ConfigModeEnum.AP && view.password.length >= MIN_WIFI_PASSWORD_LEN
        }
    }

    private fun showWifiConnectFailDialog() {
        context?.let {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                it,
                "",
                res2String(R.string.config_wifi_connect_fail_tip, it),
                object : FamilyDialogUtils.ConfirmListener {
                    override fun onConfirmClick() {}
                })
        }
    }

    private fun requestCheckPwdLength() {
        // Both branches use the same message resource and differ only in the limit passed to
        // String.format.
        val content: String = if (getConfigType() === ConfigModeEnum.AP) {
            String.format(
                res2String(R.string.ty_config_dev_pwd_length_over_access, context!!),
                MAX_AP_PASSWORD_LEN
            )
        } else {
            String.format(
                res2String(R.string.ty_config_dev_pwd_length_over_access, context!!),
                MAX_EZ_PASSWORD_LEN
            )
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(
            activity!!, getString(R.string.ty_simple_confirm_title), content,
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {}
                override fun onCancelClick() {}
            })
    }

    /**
     * For an open network the password is blanked and the input view disabled, since no password
     * applies.
     */
    private fun checkPassword(ssid: String) {
        if (Wifi.isOpenWifi(ssid)) {
            mChooseAndInputWifiView.password = ""
            mChooseAndInputWifiView.isEnabled = false
        }
    }


    private fun checkWifiEnable() {
        if (!Wifi.isEnabled()) {
            showOpenWifiDialog()
        }
    }

    private fun showOpenWifiDialog() {
        if (!mIsOpenWifiDialogShowing) {
            mIsOpenWifiDialogShowing = true
            FamilyDialogUtils.showConfirmDialog(context, getString(R.string.ty_simple_confirm_title)
                , getString(R.string.ty_ez_current_no_wifi)
                , getString(R.string.ty_ap_connect_go), object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onCancelClick() {
                        mIsOpenWifiDialogShowing = false

                    }

                    override fun onConfirmClick() {
                        Wifi.openWifiSetting()
                        mIsOpenWifiDialogShowing = false

                    }
                })
        }
    }

    private fun closeKeyboard() {
        val inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    protected fun openWifiChoosePage() {
        startActivityForResult(
            Intent(context, WifiChooseActivity::class.java),
            REQUEST_OPEN_WIFI_CHOOSE
        )
    }

    /**
     * When the phone is already on ssid no connect is attempted and onWifiConnected(false) is
     * called at once. Otherwise the result arrives later through mWifiCallback.
     */
    protected fun connectWifi(ssid: String, password: String) {

        if (Wifi.currentSSID() != ssid) {
            showLoading()
            // An empty password selects OPEN; any other password is sent as WPA.
            if (password.isEmpty()) {
                Wifi.connectWifi(ssid, password, WifiEncryptType.OPEN)
            } else {
                Wifi.connectWifi(ssid, password, WifiEncryptType.WPA)
            }
        } else {
            onWifiConnected(false)
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to pick up the result of WifiChooseActivity.
         */
        const val REQUEST_OPEN_WIFI_CHOOSE = 0x01
        const val TAG = "BaseWorkWifiChooseFragment"
        const val AES_KEY = "AES_KEY_16_BYTES" // wifi password key

        /**
         * Lower bound used by checkConfirmButton for non-open networks in both EZ and AP mode.
         */
        const val MIN_WIFI_PASSWORD_LEN = 8
        const val MAX_EZ_PASSWORD_LEN = 58 //ez
        const val MAX_AP_PASSWORD_LEN = 58 //ap

    }
}
