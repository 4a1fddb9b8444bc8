/*
 * Calls the cloud APIs that list, add and update the timers of a group. Each request uses API
 * version "1.0", needs a logged-in session and posts the group id. Add and update share
 * timerParams, which also posts the loops, value, time and status; update adds the timer id.
 * Results arrive on the listener as a list of AlarmTimerBean for list, the new timer's Integer for
 * add, and a Boolean for update.
 */
package com.tuya.smart.panel.alarm.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * The timers of a group, kept by the cloud.
 */
public class GroupAlarmBusiness extends Business {

    private static final String API_LIST = "tuya.m.group.timer.list";
    private static final String API_ADD = "tuya.m.group.timer.add";
    private static final String API_UPDATE = "tuya.m.group.timer.update";

    public void getGroupAlarmTimerList(long groupId, ResultListener<ArrayList<AlarmTimerBean>> listener) {
        ApiParams params = new ApiParams(API_LIST, "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        asyncArrayList(params, AlarmTimerBean.class, listener);
    }

    public void addAlarmTimer(long groupId, AlarmTimerBean bean, ResultListener<Integer> listener) {
        ApiParams params = timerParams(API_ADD, groupId, bean);
        asyncRequest(params, Integer.class, listener);
    }

    public void updateAlarmTimer(long groupId, AlarmTimerBean bean, ResultListener<Boolean> listener) {
        ApiParams params = timerParams(API_UPDATE, groupId, bean);
        // Only update posts the id, which tells the cloud which timer to change; add leaves it
        // out.
        params.putPostData("id", bean.getId());
        asyncRequestBoolean(params, listener);
    }

    private static ApiParams timerParams(String api, long groupId, AlarmTimerBean bean) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("loops", bean.getLoops());
        params.putPostData("value", bean.getValue());
        params.putPostData("time", bean.getTime());
        params.putPostData("status", bean.getStatus());
        return params;
    }
}
