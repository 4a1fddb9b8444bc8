/*
 * Connects a timer list view to a NewDpAlarmModle for one task of one device. The public
 * constructor stores the task name, sets up the fields and model, and loads the timers at once.
 * Results come back through handleMessage: 99 carries the list for the view, 95 and 97 reload it,
 * and 96, 98 and 100 show the Result's error. The no-argument constructor and the protected hooks
 * let a subclass set up its own model.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.panel.alarm.model.NewDpAlarmModle;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The timers of one task of a device: list, switch on and off, delete, and open the add/edit page.
 */
public class AlarmPresenter extends BasePresenter {

    public static final String DEFAULT_TASK_NAME = "timer";

    protected Activity mActivity;
    protected IAlarmListView mView;
    protected String mDevId;
    protected String mDevName;
    protected List<AlarmDpBean> mAlarmDps;
    protected String mTaskName = DEFAULT_TASK_NAME;
    protected IAlarmModel mModel;

    protected AlarmPresenter() {
    }

    public AlarmPresenter(Activity activity, IAlarmListView view, String devId, String devName, List<AlarmDpBean> alarmDps, String taskName) {
        // Must come before baseConstructor, because initModel reads mTaskName.
        mTaskName = taskName;
        baseConstructor(activity, view, devId, devName, alarmDps);
        refreshData();
    }

    protected void baseConstructor(Activity activity, IAlarmListView view, String devId, String devName, List<AlarmDpBean> alarmDps) {
        mActivity = activity;
        mView = view;
        mDevId = devId;
        mDevName = devName;
        // A null list becomes empty, so later copies and loops need no null check.
        mAlarmDps = alarmDps == null ? new ArrayList<AlarmDpBean>() : alarmDps;
        initModel();
    }

    protected void initModel() {
        mModel = new NewDpAlarmModle(mActivity, mHandler, mTaskName, mDevId, 0);
    }

    protected void refreshData() {
        // With no logged-in user the uid passed is null.
        mModel.refreshData(TuyaHomeSdk.getUserInstance().getUser() == null ? null : TuyaHomeSdk.getUserInstance().getUser().getUid());
    }

    public void refresh() {
        refreshData();
    }

    public void deleteTimer(AlarmTimerBean alarmTimerBean) {
        mModel.deleteTimer(alarmTimerBean);
    }

    public void switchTimer(AlarmTimerBean alarmTimerBean, boolean on) {
        mModel.modifyTimer(alarmTimerBean, on ? 1 : 0);
    }

    protected AlarmTimerWrapperBean getAlarmTimerWrapperBean(AlarmTimerBean alarmTimerBean) {
        AlarmTimerWrapperBean wrapper = new AlarmTimerWrapperBean();
        wrapper.setAlarmTimerBean(alarmTimerBean);
        wrapper.setDevId(mDevId);
        wrapper.setTaskName(mTaskName);
        // The wrapper gets a new list rather than mAlarmDps itself.
        wrapper.setAlarmDps(new ArrayList<>(mAlarmDps));
        return wrapper;
    }

    /**
     * Opens the add page for a null bean, the edit page otherwise.
     */
    public void gotoAddAlarmActivity(AlarmTimerBean alarmTimerBean) {
        // The same page serves add and edit: a null bean means add.
        Intent intent = new Intent(mActivity, GroupAddAlarmActivity.class);
        intent.putExtra("GWTIMER", getAlarmTimerWrapperBean(alarmTimerBean));
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 99:
                // A missing list becomes empty, so the view shows its empty state.
                ArrayList<AlarmTimerBean> list = msg.getData().getParcelableArrayList("key_refresh_data");
                mView.update(list == null ? new ArrayList<AlarmTimerBean>() : list);
                break;
            case 95:
            case 97:
                refreshData();
                break;
            case 96:
            case 98:
            case 100:
                ToastUtil.showToast(mActivity, ((Result) msg.obj).getError());
                break;
            default:
                break;
        }
        // The base handler still sees every message after the cases above.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model only if one was made.
        if (mModel != null) {
            mModel.onDestroy();
        }
    }
}
