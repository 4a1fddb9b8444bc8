/*
 * Shows the timers the presenter hands it; AlarmPresenter never passes null.
 */
package com.tuya.smart.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

/**
 * A list of timers.
 */
public interface IAlarmListView {

    void update(ArrayList<AlarmTimerBean> list);
}
