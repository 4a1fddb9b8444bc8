/*
 * Connects the activity and the model. queryList shows a loading dialog and starts the model's
 * fetch. handleMessage receives the model's result codes through mHandler, hides the dialog and
 * passes the list or the error text to the view.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.utils.ProgressUtil

class SubDeviceConfigHelpListPresenter(
    private val mContext: Context,
    private val mView: Contract.View
) : BasePresenter(), Contract.Presenter {
    private val mModel: SubDeviceConfigHelpListModel = SubDeviceConfigHelpListModel(mContext, mHandler)

    override fun queryList() {
        ProgressUtil.showLoading(mContext, R.string.loading)
        mModel.queryList()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            SubDeviceConfigHelpListModel.GET_LIST_SUCCESS -> {
                ProgressUtil.hideLoading()
                mView.onQueryListSuccess(mModel.getList())
            }
            SubDeviceConfigHelpListModel.GET_LIST_FAILED -> {
                ProgressUtil.hideLoading()
                // Failure messages carry a Result in obj, and only its error text is shown.
                val result = msg.obj as Result
                mView.showToast(result.error)
            }
        }
        // Every message is reported as handled, including unknown codes.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }
}
