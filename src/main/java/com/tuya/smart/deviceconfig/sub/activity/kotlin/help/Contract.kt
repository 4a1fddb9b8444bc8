/*
 * Splits the help list screen into roles: the presenter starts the model's load and passes its
 * list or error text to the view.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean

interface Contract {

    interface View {

        fun onQueryListSuccess(list: List<DeviceTypeBean>)
        fun showToast(msg: String)
    }

    interface Presenter {
        fun queryList()
    }

    interface Model {
        fun queryList()
        fun getList(): MutableList<DeviceTypeBean>
    }
}
