/*
 * Loads the sub-devices of a gateway for a list screen: queryList shows a loading indicator and
 * asks AddChildDevModel for the data, and the model replies through the presenter's handler.
 * handleMessage then hides the indicator and either hands the model's list to the view or shows
 * the error text as a toast.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.wired.model.AddChildDevModel;
import com.tuya.smart.deviceconfig.wired.view.IAddChild;
import com.tuya.smart.utils.ProgressUtil;

public class AddChildDevPresenter extends BasePresenter {

    private Context mContext;
    private IAddChild.IAddChildDevView mView;
    private IAddChild.IAddChildDevModel mModel;

    public AddChildDevPresenter(Context context, IAddChild.IAddChildDevView iView) {
        super(context);
        mContext = context;
        mView = iView;
        // The model is given this presenter's mHandler, which is how its results reach
        // handleMessage below.
        mModel = new AddChildDevModel(context, mHandler);
    }

    /**
     * Each call shows a loading indicator that is hidden only when the model posts
     * GET_LIST_SUCCESS or GET_LIST_FAILED.
     */
    public void queryList(int gwId) {
        ProgressUtil.showLoading(mContext, R.string.loading);
        mModel.requestData(gwId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both outcomes hide the loading shown in queryList. GET_LIST_FAILED must carry a Result in
        // obj, or the cast fails.
        switch (msg.what) {
            case AddChildDevModel.GET_LIST_SUCCESS:
                ProgressUtil.hideLoading();
                // GET_LIST_SUCCESS carries no payload; the list is read back from the model.
                mView.updateList(mModel.getList());
                break;
            case AddChildDevModel.GET_LIST_FAILED:
                ProgressUtil.hideLoading();
                Result result = (Result) msg.obj;
                mView.showToast(result.getError());
                break;

        }
        return super.handleMessage(msg);
    }
}
