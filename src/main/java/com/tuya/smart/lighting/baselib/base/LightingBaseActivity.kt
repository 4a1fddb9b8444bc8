/*
 * Provides a base activity for lighting screens that fixes the setup order and offers shared
 * dialogs. onCreate sets the layout from getLayoutId, then runs the overridable hooks for status
 * observing, toolbar, views, data and events, in that order. The helpers check input length
 * against a min and max range, show loading or a toast from a network status, and send a confirmed
 * delete prompt to doDelete.
 */
package com.tuya.smart.lighting.baselib.base

import android.content.Context
import android.os.Bundle
import android.text.InputType
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.tuya.smart.lighting.baselib.R
import com.tuya.smart.lighting.baselib.bean.NetworkStatus
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuyasmart.stencil.base.activity.BaseActivity

abstract class LightingBaseActivity : BaseActivity() {

    val tintString by lazy { getString(R.string.cl_text_input_range) }
    /**
     * Reads the project id extra once, on first access. It is 0 when the extra is absent and null
     * when the activity has no intent.
     */
    public val mCurrentProjectId by lazy { intent?.getLongExtra("project_id", 0L) }

    override fun getPageName(): String {
        return this.javaClass.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before any hook runs, so subclass hooks can look up its views.
        setContentView(getLayoutId())
        viewStatusObserve()
        initToolBar()
        initView()
        initData()
        initEvent()
    }

    protected open fun initView() {

    }

    protected open fun initData() {

    }

    abstract fun getLayoutId(): Int

    protected open fun initEvent() {

    }

    protected open fun viewStatusObserve() {
    }

    fun setViewStatusObserve(networkStatus: NetworkStatus, context: Context) {
        when (networkStatus) {
            // LOADING shows the full-page loader and SUCCESS hides it. FAIL also hides it and
            // shows the status message as a toast, and any other status does nothing.
            NetworkStatus.LOADING -> ProgressUtils.showLoadingViewFullPage(this)
            NetworkStatus.SUCCESS -> ProgressUtils.hideLoadingViewFullPage()
            NetworkStatus.FAIL -> {
                ProgressUtils.hideLoadingViewFullPage()
                showToast(networkStatus.msg)
            }
            else -> {}
        }
    }

    protected open fun initToolBar() {
        super.initToolbar()
        // The toolbar steps use safe calls, so a layout without a toolbar skips them.
        mToolBar?.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.lighting_ic_arrow_back)
        mToolBar?.setNavigationOnClickListener { onBackPressed() }
    }

    fun showInputDialog(
        title: String,
        editText: String,
        max: Int? = 50,
        min: Int? = 0,
        confirmAction: (content: String) -> Unit
    ) {
        FamilyDialogUtils.showInputDialog(
            this,
            title,
            "",
            "",
            editText,
            object : FamilyDialogUtils.SaveListener {
                override fun onCancel() {
                }

                override fun onConfirm(s: String): Boolean {
                    // Accepts text whose length lies in min..max inclusive, reading null bounds as
                    // 0 and 50. With the defaults, 50 characters pass. 51 characters are rejected
                    // with a toast and a false return, so confirmAction is skipped.
                    if ((min ?: 0) > s!!.length || (max ?: 50) < s.length) {
                        showToast(String.format(tintString, min, max))
                        return false
                    }
                    confirmAction.invoke(s)
                    return true
                }
            })
    }

    fun showInputDialogWithInputType(
        title: String,
        editText: String,
        max: Int? = 50,
        min: Int? = 0,
        confirmAction: (content: String) -> Unit
    ) {
        FamilyDialogUtils.showInputDialog(
            this,
            title,
            "",
            "",
            editText,
            resources.getString(com.tuya.smart.uispecs.R.string.save),
            resources.getString(com.tuya.smart.uispecs.R.string.cancel),
            InputType.TYPE_CLASS_NUMBER,
            object : FamilyDialogUtils.SaveListener {
                override fun onCancel() {
                }

                override fun onConfirm(s: String): Boolean {
                    if ((min ?: 0) > s!!.length || (max ?: 50) < s.length) {
                        showToast(String.format(tintString, min, max))
                        return false
                    }
                    confirmAction.invoke(s)
                    return true
                }
            })
    }

    protected fun checkInput(
        input: String,
        max: Int? = 50,
        min: Int? = 0,
        action: (content: String) -> Unit
    ) {
        // Applies the dialogs' length rule to a string directly. With min 0 an empty input passes,
        // and action runs only when the length is in range.
        if ((min ?: 0) > input.length || (max ?: 50) < input.length) {
            showToast(String.format(tintString, min, max))
            return
        }
        action(input)
    }

    /**
     * Runs when the user confirms the prompt from showDeleteTip, and does nothing unless a
     * subclass overrides it.
     */
    protected open fun doDelete() {

    }

    fun showDeleteTip(resId: Int) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
            getString(resId),
            "",
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    doDelete()
                }

                override fun onCancelClick() {

                }
            })
    }
}
