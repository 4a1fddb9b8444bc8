/*
 * Hosts the work Wi-Fi chooser fragment and only lets it go ahead once the system location switch
 * is on and ACCESS_FINE_LOCATION is granted. When both conditions hold, every attached fragment
 * that implements PermissionGrantListener is told. initData shows the fragment, and initView posts
 * the first checkPermission. initEvent registers for page-close events and for location-provider
 * broadcasts, and each of those broadcasts runs checkPermission again. A missing location switch
 * or a denied permission leads to dialogs that either open a settings page or finish the activity.
 * Both registrations are undone in onDestroy.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImpl
import com.tuya.smart.deviceconfig.utils.CacheUtil
import com.tuya.smart.deviceconfig.utils.PermissionUtil
import com.tuya.smart.deviceconfig.wifi.contract.PermissionGrantListener
import com.tuya.smart.deviceconfig.wifi.ext.res2String
import com.tuya.smart.deviceconfig.wifi.ext.startActivityForResultWithAnim
import com.tuya.smart.deviceconfig.wifi.fragment.BaseWorkWifiChooseFragment
import com.tuya.smart.deviceconfig.wifi.fragment.WorkWifiChooseFragment
import com.tuya.smart.deviceconfig.wifi.fragment.WorkWifiEZChooseFragment
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuyasmart.stencil.event.PageCloseEvent
import com.tuyasmart.stencil.event.type.PageCloseEventModel

class WorkWifiChooseActivity<FragmentPresenter : BasePresenter> : DefaultBaseActivityImpl<FragmentPresenter>(), PageCloseEvent {

    /**
     * Fragments are chosen by index modulo the array size: 0 is the EZ chooser and 1 is
     * WorkWifiChooseFragment.
     */
    private val mFragments = arrayOf<BaseWorkWifiChooseFragment<out BasePresenter>>(WorkWifiEZChooseFragment(), WorkWifiChooseFragment())
    private val mLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION
    private val mLocationReceiver = MyReceiver()

    override fun getLayoutId(): Int {
        return R.layout.config_wifi_activity_wifi
    }

    companion object {

        fun actionStart(context: Context) {
            context.startActivity(Intent(context, WorkWifiChooseActivity::class.java))
        }


        /**
         * Request codes for the two settings pages and for the runtime permission prompt; only the
         * permission code is matched in onRequestPermissionsResult.
         */
        const val REQUEST_OPEN_GPS = 4097
        const val REQUEST_OPEN_APP_DETAIL = 4098
        const val REQUEST_PERMISSION_LOCATION = 4099
    }

    override fun initToolbar() {
        super.initToolbar()

        setDisplayLeftFirstIcon{
            finish()
        }
        hideTitleBarLine()
        // The same light grey is used for the status bar (API 21 and up only) and for the toolbar,
        // so the two look like one strip.
        val color = Color.parseColor("#f0f0f0")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().statusBarColor = color
        }
        mToolBar.setBackgroundColor(color)
    }

    override fun initView() {
        // The permission check is posted to the decor view's queue, so it runs after the current
        // setup pass instead of in the middle of it.
        window.decorView.post { checkPermission() }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun initData() {
         // With two fragments, 1 % 2 = 1, so WorkWifiChooseFragment is shown.
         changeFragment(1)
    }

    override fun initEvent() {
        super.initEvent()
        TuyaSdk.getEventBus().register(this)
        registerBroadcastReceiver()
    }

    /**
     * Granted leads to the fragments being notified, and denied leads to the follow-up dialog.
     * Empty results mean the request was interrupted, so the whole check runs again and may ask
     * once more.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_PERMISSION_LOCATION -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        onPermissionGrant()
                    } else {
                        showReopenLocationInfoDialog()
                    }
                } else {
                    checkPermission()
                }
            }
        }
    }

    /**
     * Any page-close event closes this activity, whatever the event model holds.
     */
    override fun onEvent(pageCloseEventModel: PageCloseEventModel?) {
        finish()
    }

    /**
     * Only fragments attached at that moment are notified. Each location-provider change that
     * finds everything already allowed calls this again, so listeners can receive repeated calls.
     */
    private fun onPermissionGrant() {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is PermissionGrantListener) {
                fragment.onPermissionGrant()
            }
        }
    }


    /*
    change fragment
     */
    private fun changeFragment(position: Int = 0) {
        // replace removes whatever fragment is in fl_container; for example, position 2 wraps to
        // index 0.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, mFragments[position%mFragments.size]).commit()
    }

    /**
     * The location switch is checked before the runtime permission, so the permission is only
     * requested once location is on.
     */
    private fun checkPermission() {
        if (!PermissionUtil.checkSystemGPSLocation(this)) {
            showOpenLocationInfoDialog()
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(mLocationPermission), REQUEST_PERMISSION_LOCATION)
        } else {
            onPermissionGrant()
        }
    }

    /**
     * Confirm opens the location settings, where switching location on triggers the receiver.
     * Cancel finishes the activity.
     */
    private fun showOpenLocationInfoDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, res2String(R.string.ty_simple_confirm_title, this),
                res2String(R.string.ty_notify_location_setup, this),
                res2String(R.string.setup, this),
                res2String(R.string.ty_cancel, this), object : DefaultConfirmAndCancelListener() {
            override fun onConfirmClick() {
                openLocationSettingPage()
            }

            override fun onCancelClick() {
                finish()
            }
        })
    }

    /**
     * On M and above, a denial with no rationale to show leads to a dialog pointing to the app
     * settings, and its cancel is a no-op that leaves the page open. A denial that still allows a
     * rationale finishes the page, and so does any denial below M.
     */
    private fun showReopenLocationInfoDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!shouldShowRequestPermissionRationale(mLocationPermission)) {
                FamilyDialogUtils.showConfirmAndCancelDialog(this, res2String(R.string.ty_simple_confirm_title, this),
                    res2String(R.string.wifi_to_reopen_permission_location, this),
                    res2String(R.string.setup, this),
                    res2String(R.string.ty_cancel, this), object : DefaultConfirmAndCancelListener() {
                        override fun onConfirmClick() {
                            openAppSettingPage()
                        }

                    })
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    fun openLocationSettingPage() {
        startActivityForResultWithAnim(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_OPEN_GPS)
    }

    fun openAppSettingPage() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A package: URI built from CacheUtil's package name makes the settings intent open this
        // app's detail page.
        intent.data = Uri.fromParts("package", CacheUtil.getPackageName(this), null)
        startActivityForResultWithAnim(intent, REQUEST_OPEN_APP_DETAIL)
    }

    private fun onGpsStatusChanged() {
        checkPermission()
    }

    private fun registerBroadcastReceiver() {
        val filter = IntentFilter()
        // This broadcast fires when location providers are switched on or off, and that drives the
        // re-check.
        filter.addAction("android.location.PROVIDERS_CHANGED")
        registerReceiver(mLocationReceiver, filter)
    }

    /**
     * This must be paired with registerBroadcastReceiver, which runs in initEvent.
     */
    private fun unRegisterBroadcastReceiver() {
        unregisterReceiver(mLocationReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterBroadcastReceiver()
        TuyaSdk.getEventBus().unregister(this)
    }

    /**
     * The receiver is an inner class so it can call the activity's check; it ignores the intent's
     * contents.
     */
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            onGpsStatusChanged()
        }
    }

    /**
     * Both callbacks are empty by default, so the dialogs above override only the clicks they
     * need.
     */
    open class DefaultConfirmAndCancelListener : FamilyDialogUtils.ConfirmAndCancelListener {

        override fun onCancelClick() {}
        override fun onConfirmClick() {}
    }
}
