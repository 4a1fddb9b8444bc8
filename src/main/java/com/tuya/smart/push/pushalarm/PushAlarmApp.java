/*
 * Forwards push alarm beans from the TuyaHomeSdk push instance to the PushCenterService, once
 * registerCallBack has registered this object as the listener.
 */
package com.tuya.smart.push.pushalarm;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

public class PushAlarmApp implements ITuyaGetBeanCallback<PushAlarmBean> {
    private static final String TAG = "PushAlarmApp";

    public PushAlarmApp() {
    }

    public void registerCallBack(){
        L.i(TAG,"registerCallBack");
        TuyaHomeSdk.getPushInstance().registerPushAlarmListener(this);
    }

    public void unRegisterCallBack() {

    }

    @Override
    public void onResult(PushAlarmBean o) {
        L.i(TAG,"registerPushAlarmListener: onResult");

        // The service is looked up by interface name on every result; when the lookup yields null,
        // the bean is dropped.
        PushCenterService service = (PushCenterService) MicroServiceManager.getInstance()
                .findServiceByInterface(
                        PushCenterService.class.getName());
        if(service != null){
            service.parsePushAlarmBean(o);
        }
    }
}
