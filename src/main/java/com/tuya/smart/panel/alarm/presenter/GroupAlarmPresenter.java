/*
 * Loads and shows the alarm timers of a device group, and opens the add-alarm screen for one of
 * them. The constructor runs the shared base setup, stores the group id, creates the group model
 * and at once fetches the list. refreshData shows a loading indicator, asks the model for the
 * group's timers and hides the indicator whether the call succeeds or fails. Only success pushes
 * the list to the view. Every wrapper bean built here carries the group id, so the add screen
 * receives it with the timer.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.model.GroupAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.utils.ProgressUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAlarmPresenter extends AlarmPresenter {
    private static final String TAG = "GroupAlarmPresenter";
    private GroupAlarmModel mGroupAlarmModel;
    private long mGroupId;

    /**
     * refreshData runs last because it reads both mGroupId and mGroupAlarmModel, which must
     * already be set.
     */
    public GroupAlarmPresenter(Activity activity, IAlarmListView view, String devId, String devName, long groupId, List<AlarmDpBean> alarmDps) {
        baseConstructor(activity, view, devId, devName, alarmDps);
        mGroupId = groupId;
        mGroupAlarmModel = new GroupAlarmModel();
        refreshData();

    }

    @Override
    protected void initModel() {
        super.initModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released only if it was created, and after the base cleanup has run.
        if (mGroupAlarmModel != null) {
            mGroupAlarmModel.destory();
        }

    }

    @Override
    protected void refreshData() {
        ProgressUtil.showLoading(mActivity, R.string.loading);
        // On error the indicator is hidden and the view keeps whatever list it already showed.
        mGroupAlarmModel.getGroupAlarmList(mGroupId, new IGetGroupAlarmCallback() {
            @Override
            public void onSuccess(ArrayList<AlarmTimerBean> list) {
                ProgressUtil.hideLoading();
                mView.update(list);
            }

            @Override
            public void onError(String s, String s1) {
                ProgressUtil.hideLoading();
            }
        });
    }

    @Override
    protected AlarmTimerWrapperBean getAlarmTimerWrapperBean(AlarmTimerBean alarmTimerBean) {
        AlarmTimerWrapperBean alarmTimerWrapperBean = super.getAlarmTimerWrapperBean(alarmTimerBean);
        alarmTimerWrapperBean.setGroupId(mGroupId);
        return alarmTimerWrapperBean;
    }

    @Override
    public void gotoAddAlarmActivity(AlarmTimerBean alarmTimerBean) {
        Intent intent = new Intent(mActivity, GroupAddAlarmActivity.class);

        // The wrapper, group id included, goes under the "GWTIMER" extra that the started activity
        // reads back.
        intent.putExtra("GWTIMER", getAlarmTimerWrapperBean(alarmTimerBean));
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }
}
