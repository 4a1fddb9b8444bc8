/*
 * Forwards region-list, service-agreement, privacy and region-switch requests to a
 * DataAreaSelectModel and turns the messages it posts back into view calls. The model is built
 * with the presenter's mHandler, so each result returns as a Message whose what is one of the MSG_
 * constants and, for most, whose obj is a Result. onDestroy also destroys the model.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.base.model.DataAreaSelectModel;
import com.tuya.smart.login.base.view.IDataAreaSelectView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

public class DataAreaSelectPresenter extends BasePresenter {

    /**
     * handleMessage dispatches on these what values, so the model must post with the same numbers.
     */
    public static final int MSG_GET_REGION_LIST_ERROR = 14;
    public static final int MSG_GET_REGION_LIST_SUC = 15;
    public static final int MSG_GET_SERVICE_SUC = 16;
    public static final int MSG_GET_PRIVACY_SUC = 17;
    public static final int MSG_GET_SERVICE_PRIVACY_FAIL = 18;
    public static final int MSG_SWITCH_REGION_SUC = 19;
    public static final int MSG_SWITCH_REGION_FAIL = 20;

    private Context mContext;
    private IDataAreaSelectView mView;
    private DataAreaSelectModel mModel;

    public DataAreaSelectPresenter(Context context, IDataAreaSelectView view) {
        mContext = context;
        mView = view;
        // mHandler comes from BasePresenter; passing it is how the model's results reach
        // handleMessage.
        mModel = new DataAreaSelectModel(context, mHandler);
    }

    public void getRegionList(String countryCode) {
        mModel.getRegionList(countryCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_PRIVACY_SUC:
                Result result = (Result) msg.obj;
                // The second argument tells the view which text arrived: 1 for privacy, 2 for the
                // service agreement. The Result's obj is cast to String.
                mView.onServiceResult((String) result.getObj(), 1);
                break;
            case MSG_GET_SERVICE_SUC:
                result = (Result) msg.obj;
                mView.onServiceResult((String) result.getObj(), 2);
                break;
            case MSG_GET_SERVICE_PRIVACY_FAIL:
                result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.getError());
                break;
            // Only the region-list error hides the in-page loading view; the service and privacy
            // failure case just shows a toast.
            case MSG_GET_REGION_LIST_ERROR:
                result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.getError());
                ProgressUtils.hideLoadingViewInPage();
                break;
            case MSG_GET_REGION_LIST_SUC:
                result = (Result) msg.obj;
                // Success carries a Region in the Result's obj.
                Region region = (Region) result.getObj();
                mView.showRegionData(region);
                break;
            case MSG_SWITCH_REGION_SUC:
                // Switch success carries no payload, so msg.obj is not read.
                mView.switchRegionSuc();
                break;
            case MSG_SWITCH_REGION_FAIL:
                result = (Result) msg.obj;
                mView.switchRegionError(result.getError());
                break;
        }
        // Messages with any other what value fall through to the base handler, which also receives
        // every message handled above.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    public void getService(String countryCode) {
        mModel.getService(countryCode);
    }

    public void getPrivacy(String countryCode) {
        mModel.getPrivacy(countryCode);
    }

    public void changeRegion(String regionCode) {
        mModel.changeRegion(regionCode);
    }
}
