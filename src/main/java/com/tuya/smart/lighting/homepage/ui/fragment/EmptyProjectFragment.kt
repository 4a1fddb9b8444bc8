/*
 * A full-screen dialog that the user cannot cancel, showing a tip and two buttons: one routes to
 * project creation, the other logs out. Logging out shows a full-page loading view, and only on
 * success clears the session through startFinishResource, opens login and closes the owning
 * activity and this dialog; on error the dialog simply stays.
 */
package com.tuya.smart.lighting.homepage.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService
import com.tuya.smart.lighting.homepage.ui.R
import com.tuya.smart.lighting.sdk.identity.AutoActionProcess
import com.tuya.smart.lighting.sdk.identity.CheckIdentity
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuyasmart.stencil.app.Constant
import com.tuyasmart.stencil.utils.LoginHelper

class EmptyProjectFragment(context: Context) : AlertDialog(context, R.style.Dialog_FullScreen) {

    override fun setContentView(view: View) {
        super.setContentView(view)
    }

    /**
     * initView assigns this field and then passes it, with this class, to
     * AutoActionProcess.bindTarget.
     */
    @CheckIdentity(key = "PROJECT_ADD", tag = "UI_AREA_ADD")
    var tvOperation: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, which looks up its views.
        setContentView(R.layout.lighting_homepage_empty_view)
        initView()
    }

    private fun initView() {
        val rootContainer = this.findViewById<ConstraintLayout>(R.id.cl_empty_view)
        rootContainer?.setBackgroundResource(R.color.lighting_project_bg)
        val tvTip = findViewById<TextView>(R.id.tv_tip)
        // Lookups may return null and are used through ?., except at bindTarget, where !! throws
        // if tv_operation is absent.
        tvOperation = findViewById(R.id.tv_operation)
        val tvOperation2 = findViewById<TextView>(R.id.tv_operation2)
        // The second button is relabelled as logout.
        tvOperation2?.text = context.resources.getString(R.string.logout)
        tvTip?.setText(R.string.lighting_homepage_empty_project)
        tvOperation?.setText(R.string.lighting_homepage_create_project)
        tvOperation?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The route is built on ownerActivity cast to Context.
                UrlRouter.execute(
                    UrlRouter.makeBuilder(
                        ownerActivity as Context,
                        "create_project"
                    )
                )
            }
        })
        tvOperation2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The loading view is hidden on both outcomes; on error nothing else happens.
                ProgressUtils.showLoadingViewFullPage(context)
                TuyaHomeSdk.getUserInstance().logout(object : ILogoutCallback {
                    override fun onSuccess() {
                        ProgressUtils.hideLoadingViewFullPage()
                        startFinishResource()
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        ProgressUtils.hideLoadingViewFullPage()
                    }
                })
            }
        })
        tvOperation?.visibility = View.VISIBLE

        AutoActionProcess.bindTarget(
            EmptyProjectFragment::class.java,
            tvOperation!!
        )
        // Back presses and outside taps cannot close it; startFinishResource is the only place
        // here that dismisses it.
        setCancelable(false)
    }

    /**
     * Steps run in order: close other activities, clear login state, open login through the login
     * service if one is registered, then close the owner activity and this dialog.
     */
    internal fun startFinishResource() {
        Constant.finishOtherActivity()
        LoginHelper.onLogout(TuyaSdk.getApplication())
        (MicroContext.getServiceManager()
            .findServiceByInterface<AbsLoginEventService?>(
                AbsLoginEventService::class.java.name
            ) as AbsLoginEventService?)?.goLogin(context, null)
        // the home under this dialog is the newest screen, which the line above spares
        ownerActivity?.finish()
        dismiss()
    }

    companion object {
        val TAG = EmptyProjectFragment::class.java.simpleName
    }
}
