package com.tuya.smart.multileveldialog.api

import com.tuya.smart.home.sdk.bean.SimpleAreaBean

/**
 * A row of one level of the area chooser was tapped.
 */
interface MultiLevelOnItemClickListener {
    fun OnMultiLevelRvItemClick(bean: SimpleAreaBean, level: Int)
}
