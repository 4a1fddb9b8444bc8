/*
 * Presenter for a screen that loads and saves the link settings of a device data point.
 * SettingLinkModel does the work and reports back by posting messages to this presenter's handler.
 * handleMessage turns those messages into toasts, view updates, or closing the activity.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.model.SettingLinkModel;
import com.tuya.smart.panel.base.view.ISettingLinkView;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.Map;

public class SettingLinkPresenter extends BasePresenter {
    private Context mContext;
    private ISettingLinkView mView;
    private SettingLinkModel mModel;

    public SettingLinkPresenter(Context context, ISettingLinkView view) {
        super(context);
        mContext = context;
        mView = view;
        // Passing mHandler is what routes the model's results into handleMessage below.
        mModel = new SettingLinkModel(context, mHandler);
    }

    public void getDate(String devId, String dpId) {
        mModel.getDate(devId, dpId);
    }

    /**
     * Only the done action acts, and the method returns true for every id. For example, an empty
     * param map shows the empty-link toast and sends nothing. A non-empty map is serialized to a
     * JSON string with fastjson, and the loading dialog stays up until a save message arrives.
     */
    public boolean saveInfo(int id, String dpId, String property, Map<String, String> param) {
        if (id == R.id.action_done) {
            if (!param.isEmpty()) {
                ProgressUtil.showLoading(mContext, mContext.getString(R.string.save) + "...");
                mModel.save(dpId, property, JSON.toJSONString(param));
            } else {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.link_save_empty));
            }
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // WHAT_SAVE_ERROR and WHAT_SAVE_SUCCESS hide the loading dialog that saveInfo shows, so they
        // close a save. WHAT_GET_ERROR and WHAT_GET_SUCCESS report an error or deliver the loaded data.
        switch (msg.what) {
            case SettingLinkModel.WHAT_GET_ERROR:
                ToastUtil.showToast(mContext, ((Result) msg.obj).getError());
                break;
            case SettingLinkModel.WHAT_GET_SUCCESS:
                mView.updateData((LinkInfoBean) ((Result) msg.obj).getObj());
                break;
            case SettingLinkModel.WHAT_SAVE_ERROR:
                ProgressUtil.hideLoading();
                ToastUtil.showToast(mContext, ((Result) msg.obj).getError());
                break;
            case SettingLinkModel.WHAT_SAVE_SUCCESS:
                // After the dialog is hidden, the screen is closed by casting mContext to
                // Activity, so the constructor's context must be an Activity.
                ProgressUtil.hideLoading();
                ((Activity) mContext).finish();
                break;
        }
        // Every message, handled or not, is still passed on to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is destroyed after the base presenter.
        mModel.onDestroy();
    }
}
