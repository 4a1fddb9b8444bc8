/*
 * Loads, deletes and toggles the timers of one task name on a device or group through the SDK
 * timer manager, and posts each result to the BaseModel handler as a Message. The constructor
 * fixes the target id. For a nonzero group id, the id becomes the group id as a string and the
 * timer type is MESH_GROUP or DEVICE_GROUP. Otherwise the device id is kept and the type is MESH
 * or DEVICE. refreshData turns SDK Timer objects into AlarmTimerBeans and stores each timer id in
 * the bean's group id field, which deleteTimer and modifyTimer read back as the timer id. Beans
 * from refreshData are therefore the ones the other two methods expect.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuyasmart.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class NewDpAlarmModle extends BaseModel implements IAlarmModel {

    private static final String TAG = "NewDpAlarmModle";

    /**
     * Task name sent with every timer manager call this model makes.
     */
    private String mTaskName;

    /**
     * Passed as the device id to the timer manager; for a group target the constructor replaces it
     * with the group id as a string.
     */
    private String mDevId;
    private long mGroupId;

    /**
     * Chosen in the constructor; stays null when the device or group is not found in the cached
     * data.
     */
    private TimerTypeEnum mTimerTypeEnum;

    public NewDpAlarmModle(Context context, SafeHandler handler, String taskName, String devId, long groupId) {
        super(context, handler);

        mTaskName = taskName;
        mDevId =devId;
        mGroupId = groupId;
        // A group id of 0 means the target is the device named by devId.
        if(mGroupId !=0){
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
            if(groupBean == null){
                L.e(TAG,mGroupId+" is not exit");
                // This return comes before mDevId is replaced, so mDevId still holds the devId
                // argument and mTimerTypeEnum stays null.
                return;
            }
           // Both conditions are needed for MESH_GROUP: a group with a mesh id but a type other
           // than 1 gets DEVICE_GROUP.
           if(!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() ==1){
               mTimerTypeEnum = TimerTypeEnum.MESH_GROUP;
           }else{
               mTimerTypeEnum = TimerTypeEnum.DEVICE_GROUP;
           }
            // From here on, group timers are addressed by the group id text, for example group 42
            // becomes "42".
            mDevId = String.valueOf(mGroupId);
        }else{
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                L.e(TAG, mDevId + " is not exit");
                return;
            }
            if (deviceBean.isBleMesh()) {
                mTimerTypeEnum = TimerTypeEnum.MESH;
            } else {
                mTimerTypeEnum = TimerTypeEnum.DEVICE;
            }
        }

    }

    @Override
    public void refreshData(String uId) {

        // uId is not read; the request depends only on mTaskName and mDevId.
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(mTaskName, mDevId, new IGetTimerWithTaskCallback() {

            @Override
            public void onSuccess(TimerTask timerTask) {
                ArrayList<AlarmTimerBean> alarmTimerBeans = new ArrayList<>();
                List<Timer> timerBeanList = timerTask.getTimerList();
                // A null or empty timer list still leads to a posted message with an empty list,
                // so the handler always hears back on success.
                if (timerBeanList != null && !timerBeanList.isEmpty()) {
                    for (int i = 0; i < timerBeanList.size(); i++) {
                        Timer curTimerTask = timerBeanList.get(i);
                        AlarmTimerBean selectAlarmTimerBean = new AlarmTimerBean();
                        selectAlarmTimerBean.setLoops(curTimerTask.getLoops());
                        selectAlarmTimerBean.setValue(curTimerTask.getValue());
                        selectAlarmTimerBean.setTime(curTimerTask.getTime());
                        selectAlarmTimerBean.setStatus(curTimerTask.getStatus());
                        // The timer id goes into the group id field; deleteTimer and modifyTimer
                        // pass getGroupId() back to the SDK as the timer to act on.
                        selectAlarmTimerBean.setGroupId(curTimerTask.getTimerId());
                        alarmTimerBeans.add(selectAlarmTimerBean);
                    }
                }
                Message message = new Message();
                message.what = 99;
                Bundle bundle = new Bundle();
                // The handler must read the list from the bundle under this exact key.
                bundle.putParcelableArrayList("key_refresh_data", alarmTimerBeans);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String errorCode, String error) {
                // Failures carry a Result in obj, with code 100, rather than a bundle.
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = error;
                Message message = new Message();
                message.what = 100;
                message.obj = result;
                mHandler.sendMessage(message);
            }

        });

    }

    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        // The bean's group id field holds the timer id that refreshData filled in.
        TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(mTaskName, mDevId, alarmTimerBean.getGroupId(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                // Code 97 with the deleted bean, so the handler can remove that entry.
                Message message = MessageUtil.getMessage(97, alarmTimerBean);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String errorCode, String error) {
                Message message = MessageUtil.getCallFailMessage(98, errorCode, error);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        // Only status 1 enables; any other value, for example 0 or 2, is sent as disable.
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(mTaskName, mDevId, alarmTimerBean.getGroupId(), status == 1, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                // The bean's status changes only after the server accepts it, so on failure it
                // keeps its old value.
                alarmTimerBean.setStatus(status);
                Message message = MessageUtil.getMessage(95, alarmTimerBean);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String errorCode, String error) {
                // Code 96 also carries the bean, so the handler knows which entry failed to
                // toggle.
                Message message = MessageUtil.getCallFailMessage(96, errorCode, error, alarmTimerBean);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }

}
