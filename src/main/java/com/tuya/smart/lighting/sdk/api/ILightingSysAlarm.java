package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.SysAlarmCountsBean;
import com.tuya.smart.lighting.sdk.bean.SysAlarmListBean;

/**
 * A project's system alarms: how many are not handled yet, and the list, newest first, page by page.
 */
public interface ILightingSysAlarm {

    void getUnhandledAlarmCounts(long projectId, ITuyaResultCallback<SysAlarmCountsBean> callback);

    void getAlarmList(long projectId, int pageNo, int pageSize, ITuyaResultCallback<SysAlarmListBean> callback);
}
