/*
 * Drives the AP-mode Wi-Fi step of device setup, where the user picks an SSID and password in a
 * shared chooser view. On confirm the SSID is checked: a 5G network gets a warning dialog, and
 * otherwise the credentials are saved into ConfigConstant and the base class is asked to connect.
 * When the connect callback arrives, it logs the outcome and either opens a help page or starts
 * DeviceWifiConfigActivity. A global layout listener on the activity's content view hides the help
 * text and band image while the soft keyboard is up. That listener is registered in initEvent and
 * removed in onDestroyView.
 */
package com.tuya.smart.deviceconfig.wifi.fragment

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.wifi.activity.DeviceWifiConfigActivity
import com.tuya.smart.deviceconfig.wifi.ext.res2String
import com.tuya.smart.deviceconfig.wifi.presenter.WorkWifiChooseAPPresenter
import com.tuya.smart.deviceconfig.wifi.utils.UrlUtil
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
/**
 * Both lookups use view!!, so reading them before the fragment's view exists or after it is
 * destroyed throws.
 */
private val androidx.fragment.app.Fragment.mChooseAndInputWifiView: com.tuya.smart.deviceconfig.wifi.view.WifiChooseAndInputPasswordView get() = view!!.findViewById(R.id.mChooseAndInputWifiView)
private val androidx.fragment.app.Fragment.mTvHelp: TextView get() = view!!.findViewById(R.id.mTvHelp)

class WorkWifiChooseFragment : BaseWorkWifiChooseFragment<WorkWifiChooseAPPresenter>() {


    // Stops a second 5G warning dialog from stacking on the first; it is set when a dialog is
    // shown and cleared by that dialog's dismiss listener.
    private var m5GDialogShow = false

    // The listener and the view it was added to are kept as a pair so removal targets the same
    // ViewTreeObserver it was registered on.
    private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var mLayoutRootView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.config_wifi_fragment_ap
    }


    override fun getPresenter(): WorkWifiChooseAPPresenter {
        return WorkWifiChooseAPPresenter()
    }


    override fun getConfigType(): ConfigModeEnum {
        return ConfigModeEnum.AP



    }

    override fun onConfirmClick() {
        val ssid = mChooseAndInputWifiView.ssid


        // An empty SSID makes the confirm tap do nothing.
        if (ssid.isNotEmpty()) {

            if (Wifi.is5G(ssid)) {
                show5GWarnDialog()
            } else {
                connectWifi()
            }
        }
    }

    override fun initView() {
        // The span starts where the existing help text ends, so only the appended router-help
        // sentence is clickable. Example: existing text of 10 chars plus a 5-char sentence gives a
        // 16-char string with the trailing space, spanned from 10 to 15, which leaves that space
        // outside the span.
        val content = mTvHelp.text.toString() + getString(R.string.config_wifi_set_router_help)
        val startIndex = mTvHelp.text.toString().length
        val helpContent = SpannableString("${content.trim()} ")
        helpContent.setSpan(ClickText(), startIndex, helpContent.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent
        // highlight keeps the tapped span from being shaded.
        mTvHelp.movementMethod = LinkMovementMethod.getInstance()
        mTvHelp.highlightColor = Color.TRANSPARENT
        mTvHelp.text = helpContent

    }



    override fun onWifiConnectFailed() {
        ConfigBusinessLogUpdate.getNewConfigBuryInstance().eventMapUpdateBusinessLog("08df1fa818836fac7d9f27ab6f50818f", "is_success" to false)
    }

    override fun onWifiConnected(isConnect: Boolean) {
        ConfigBusinessLogUpdate.getNewConfigBuryInstance().eventMapUpdateBusinessLog("08df1fa818836fac7d9f27ab6f50818f", "is_success" to true)
        // wifi_type is read from ConfigConstant.currentSsid, which connectWifi stores before
        // connecting; it is checked as 2.4G first, then mixed 2.4G/5G, and is otherwise 5G.
        ConfigBusinessLogUpdate.getNewConfigBuryInstance().startUpdateBusinessLog(
            "665e093a5c9544a07e2d21b33b504658",
            "wifi_ssid" to mChooseAndInputWifiView.ssid, "wifi_type" to if (Wifi.is24G(ConfigConstant.currentSsid)) "2.4G" else if (Wifi.is245G(ConfigConstant.currentSsid)) "2.4G/5G" else "5G")

        // On a 5G network, open the help page matching the device's link modes
        if (Wifi.is5G()) {
            // A link-modes list containing 2 selects the AP help URL; any other list falls back to
            // the EZ help URL.
            val deviceTypeBean = ConfigConstant.deviceTypeBean
            if (deviceTypeBean.linkModes.contains(2)) {
                UrlUtil.gotoHelpUrl(activity as Activity, deviceTypeBean.display?.apHelpUrl)
            } else {
                UrlUtil.gotoHelpUrl(activity as Activity, deviceTypeBean.display?.ezHelpUrl)
            }
        } else {
            DeviceWifiConfigActivity.actionStart(activity as Activity, mChooseAndInputWifiView.ssid, mChooseAndInputWifiView.password)

        }

        // Runs after either branch, so loading is hidden whether the help page or the config
        // screen was opened.
        hideLoading()

    }

    override fun initEvent() {
        super.initEvent()
        activity?.let { activity ->
            val activityRootView = activity.getWindow().getDecorView().findViewById<View>(android.R.id.content)
            // Dropping any earlier listener first keeps repeated initEvent calls from stacking
            // listeners on the content view.
            removeGlobalLayoutListener()
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                if (isKeyboardShown(activityRootView)) {
                    activity.findViewById<TextView>(R.id.mTvHelp)?.visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.mIv245G)?.visibility = View.GONE
                } else {
                    activity.findViewById<TextView>(R.id.mTvHelp)?.visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.mIv245G)?.visibility = View.VISIBLE
                }
            }
            mGlobalLayoutListener = listener
            mLayoutRootView = activityRootView
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(listener)
        }
    }

    override fun onDestroyView() {
        removeGlobalLayoutListener()
        super.onDestroyView()
    }

    // Both fields are cleared afterwards, so a second call does nothing.
    private fun removeGlobalLayoutListener() {
        mGlobalLayoutListener?.let { mLayoutRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        mGlobalLayoutListener = null
        mLayoutRootView = null
    }


    // The keyboard counts as shown when the visible frame's bottom sits more than 100
    // density-scaled pixels above the root view's bottom, since screenHeight holds the display
    // density. Example: at density 3.0, a 400 px gap exceeds 300, so the help views are hidden.
    private fun isKeyboardShown(rootView: View): Boolean {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val screenHeight = rootView.resources.displayMetrics.density
        val heightDiff = rootView.bottom - r.bottom
        return heightDiff > 100 * screenHeight
    }

    private fun show5GWarnDialog() {
        if (!m5GDialogShow) {
            context?.let { context ->
                m5GDialogShow = true
                FamilyDialogUtils.showConfirmAndCancelDialog(
                    context, "", res2String(R.string.config_wifi_5g_warn, context), res2String(R.string.config_wifi_switch, context), res2String(
                        R.string.config_wifi_continue, context),
                    object : BooleanConfirmAndCancelListener {
                        // Cancelling goes ahead with the connection on the selected network
                        // anyway, while confirming opens the Wi-Fi chooser page instead.
                        override fun onCancel(p0: Any?): Boolean {
                            connectWifi()
                            return true
                        }

                        override fun onConfirm(p0: Any?): Boolean {
                            openWifiChoosePage()
                            return true
                        }

                    }).setOnDismissListener { m5GDialogShow = false }
            }

        }
    }

    // The credentials go into ConfigConstant before the base connectWifi, so onWifiConnected can
    // later read currentSsid for logging.
    private fun connectWifi() {
        val ssid = mChooseAndInputWifiView.ssid
        val pass = mChooseAndInputWifiView.password
        ConfigConstant.currentSsid = ssid
        ConfigConstant.currentPass = pass
        connectWifi(ssid, pass)
    }

    // Draws the appended help sentence in primary blue without an underline and hands taps to the
    // presenter's explain page; if mBasePresenter is null, the tap does nothing.
    inner class ClickText : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = resources.getColor(R.color.personal_color_primary_blue)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            mBasePresenter?.openExplainPage()

        }

    }

}
