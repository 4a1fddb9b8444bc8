// Stand-in for the stencil's timer editing bean (com.tuyasmart.stencil.bean.AlarmTimerWrapperBean):
// a timer with the device or group and task it belongs to and the dps it can set.
package com.tuyasmart.stencil.bean;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.io.Serializable;
import java.util.List;

public class AlarmTimerWrapperBean implements Serializable {
    private AlarmTimerBean alarmTimerBean;
    private String devId;
    private long groupId;
    private String taskName;
    private List<AlarmDpBean> alarmDps;

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public List<AlarmDpBean> getAlarmDps() {
        return alarmDps;
    }

    public void setAlarmDps(List<AlarmDpBean> alarmDps) {
        this.alarmDps = alarmDps;
    }
}
