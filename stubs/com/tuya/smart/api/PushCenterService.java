// Stand-in for the framework's push centre service interface: pushed messages and alarms from every channel.
package com.tuya.smart.api;

import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroService;

public abstract class PushCenterService extends MicroService {
    public abstract void onPostData(PushBean pushBean, String channel);

    public abstract void parsePushAlarmBean(PushAlarmBean alarmBean);
}
