/*
 * Gives activities a fixed setup order. onCreate runs the pre-layout hook, sets the layout from
 * getLayoutId(), then calls the presenter, toolbar, title, data, view and event hooks in that
 * order. Hooks from initPresenter onward can therefore rely on the content view already existing.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.base

import android.os.Bundle

import androidx.annotation.LayoutRes

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuyasmart.stencil.base.activity.BaseActivity

abstract class DefaultBaseActivityImpl<T : BasePresenter> : BaseActivity() {

    protected var mPresenter: T? = null

    override fun getPageName(): String = this::class.java.simpleName
    
    protected open fun initBeforeLayout() {}

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected open fun initPresenter() {}
    
    protected open fun initTitle() {}

    protected open fun initData() {}

    protected open fun initView() {}

    protected open fun initEvent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBeforeLayout()
        setContentView(getLayoutId())
        initPresenter()
        initToolbar()
        initTitle()
        initData()
        initView()
        initEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy(). It does nothing if no subclass assigned mPresenter.
        mPresenter?.onDestroy()
    }
}
