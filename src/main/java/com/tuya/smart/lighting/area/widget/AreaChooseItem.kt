/*
 * Shows one choice row for an area: an icon and a name label are inflated into this LinearLayout,
 * and setAreaInfo fills both from an AreaConfig.
 */
package com.tuya.smart.lighting.area.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.lighting.area.R
import com.tuya.smart.lighting.baselib.util.res2String
import com.tuya.smart.lighting.sdk.bean.AreaConfig

class AreaChooseItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var mTvName: TextView? = null
    private var mSdvIcon: SimpleDraweeView? = null

    init {
        inflate(context, R.layout.lighting_dialog_area_item, this)
        mSdvIcon = findViewById(R.id.sdv_area_dialog)
        mTvName = findViewById(R.id.tv_area_name_dialog)
    }

    fun setAreaInfo(areaConfig: AreaConfig) {
        // The label is the R.string.add text from res2String followed directly by the area name,
        // with no separator added here.
        val s: String = res2String(R.string.add) + areaConfig.name
        mTvName?.text = s
        // The icon URL is parsed into a Uri, and this view is passed as the caller context for the
        // image request.
        mSdvIcon?.setImageURI(Uri.parse(areaConfig.iconUrl), this@AreaChooseItem)
    }
}
