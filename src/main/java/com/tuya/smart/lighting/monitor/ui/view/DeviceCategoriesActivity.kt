/*
 * Lists device categories received as a JSON string extra in a vertical RecyclerView. onCreate
 * sets the layout, then the toolbar with its title and back icon, then the list. The extra
 * "device_categories" is parsed into CategoryInfo items and handed to DeviceCategoryAdapter, with
 * a transparent 8 dp gap between rows.
 */
package com.tuya.smart.lighting.monitor.ui.view

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.tuya.smart.lighting.monitor.ui.R
import com.tuya.smart.lighting.monitor.ui.adapter.DeviceCategoryAdapter
import com.tuya.smart.lighting.monitor.ui.utils.RecyclerViewDecoration
import com.tuya.smart.lighting.sdk.bean.CategoryInfo
import com.tuya.smart.uispecs.component.recyclerView.WrapContentLinearLayoutManager
import com.tuya.smart.utils.DensityUtil
import com.tuyasmart.stencil.base.activity.BaseActivity

class DeviceCategoriesActivity : BaseActivity() {
    override fun getPageName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set first, since every later step looks up views in this layout.
        setContentView(R.layout.monitor_activity_device_category_list)
        initToolbar()
        initView();
        initRecyclerView()
    }

    private fun initView() {
        setTitle(R.string.cl_device_category)
        setDisplayLeftFirstIcon(View.OnClickListener {
            finish()
        })
    }

    private fun initRecyclerView() {

        // The extra must hold a JSON array of CategoryInfo objects.
        val categories =
            JSON.parseArray(intent.getStringExtra("device_categories"), CategoryInfo::class.java)

        findViewById<RecyclerView>(R.id.cv_device_category).layoutManager =
            WrapContentLinearLayoutManager(this)
        val adapter = DeviceCategoryAdapter(this, categories)
        findViewById<RecyclerView>(R.id.cv_device_category).apply {
            this.adapter = adapter
        }

        // The divider is transparent, so it acts only as spacing; 8 dp is converted to pixels for
        // this screen's density.
        val decoration: RecyclerViewDecoration = RecyclerViewDecoration.createVertical(
            this, resources.getColor(R.color.transparent),
            DensityUtil.dip2px(this, 8f)
        )

        findViewById<RecyclerView>(R.id.cv_device_category).addItemDecoration(decoration)
    }

    companion object {
        val TAG = DeviceCategoriesActivity::class.java.simpleName
    }
}
