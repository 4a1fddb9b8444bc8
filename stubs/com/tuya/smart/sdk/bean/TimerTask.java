// Stand-in for the device SDK's timer task (com.tuya.smart.sdk.bean.TimerTask): the timers under one task name.
package com.tuya.smart.sdk.bean;

import java.util.List;

public class TimerTask {
    private String taskName;
    private List<Timer> timerList;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public List<Timer> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<Timer> timerList) {
        this.timerList = timerList;
    }
}
