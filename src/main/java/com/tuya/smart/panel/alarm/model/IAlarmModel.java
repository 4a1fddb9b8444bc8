package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * The timers of a task, for the timer list.
 */
public interface IAlarmModel {

    void refreshData(String uId);

    void deleteTimer(AlarmTimerBean alarmTimerBean);

    /**
     * status 1 switches the timer on, anything else off.
     */
    void modifyTimer(AlarmTimerBean alarmTimerBean, int status);

    void onDestroy();
}
