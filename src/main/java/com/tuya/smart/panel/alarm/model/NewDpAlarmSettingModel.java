/*
 * Creates and edits the timers of one task name through the SDK timer manager and reports the
 * outcome to the BaseModel handler. Success posts code 12 or 14 with the AlarmTimerBean; failure
 * posts code 13 or 15 with a Result holding the error code and text. Both methods choose the
 * target id the same way: the wrapper's group id as a string when it is nonzero, otherwise its
 * device id. The bean's value is JSON text of dp values and is parsed before sending. Editing
 * first resolves a timer type from the cached group or device data, and it sends nothing when
 * neither is found.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;
import com.tuyasmart.stencil.bean.DpTimerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewDpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {


    private static final String TAG = "NewDpAlarmSettingModel";

    /**
     * Task name sent with every add and edit request.
     */
    private String mTaskName;

    public NewDpAlarmSettingModel(Context context, SafeHandler handler, String taskName) {
        super(context, handler);
        mTaskName = taskName;
    }


    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {

        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // A wrapper without a bean sends no request and posts no message, so the handler hears
        // nothing.
        if (alarmTimerBean == null) return;

        // The bean's value is parsed as a JSON object into a map; for example {"1":true} becomes a
        // map with key "1" mapped to true.
        Map dps = JSON.parseObject(alarmTimerBean.getValue(), Map.class);
        // A group id of 0 selects the wrapper's device id; a group id of 42 becomes "42".
        String devId =  alarmTimerWrapperBean.getGroupId() !=0 ? String.valueOf(alarmTimerWrapperBean.getGroupId()) : alarmTimerWrapperBean.getDevId();
        TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(mTaskName, devId,
                alarmTimerBean.getLoops(), dps,
                alarmTimerBean.getTime(), new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        Message message = new Message();
                        message.what = 12;
                        // On success the handler gets the same bean that was submitted; no timer
                        // id is assigned to it here.
                        message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        Result result = new Result();
                        result.errorCode = errorCode;
                        result.error = error;
                        Message message = new Message();
                        message.what = 13;
                        message.obj = result;
                        mHandler.sendMessage(message);
                    }
                });

    }


    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {

        // Unlike addTimer, there is no null check here, so the wrapper must hold a bean.
        final AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();

        // The edit payload is a one-element list holding the dps and time, later serialized to a
        // JSON string.
        List<DpTimerBean> timerBeanList = new ArrayList<>();
        DpTimerBean dpTimerBean = new DpTimerBean();
        dpTimerBean.setDps(JSONObject.parseObject(alarmTimerBean.getValue()));
        dpTimerBean.setTime(alarmTimerBean.getTime());
        timerBeanList.add(dpTimerBean);

        // The type serves only as a check that the group or device exists in cached data; when it
        // is null, no request is sent and no message is posted.
        TimerTypeEnum timerTypeEnum = getTimerTypeEnum(alarmTimerWrapperBean);
        if (timerTypeEnum == null) {
            return;
        }

        String devId = alarmTimerWrapperBean.getGroupId() !=0 ? String.valueOf(alarmTimerWrapperBean.getGroupId()) : alarmTimerWrapperBean.getDevId();
        TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(mTaskName, alarmTimerBean.getLoops(),
                devId, alarmTimerBean.getGroupId(), JSON.toJSONString(timerBeanList), new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        Message message = new Message();
                        message.what = 14;
                        message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        Result result = new Result();
                        result.errorCode = errorCode;
                        result.error = error;
                        Message message = new Message();
                        message.what = 15;
                        message.obj = result;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Looks up the cached group or device and returns null when it is missing. A group gets
     * MESH_GROUP when its mesh id is non-empty and DEVICE_GROUP otherwise; unlike the constructor
     * of NewDpAlarmModle, group type is not checked. A device gets MESH when isBleMesh() is true
     * and DEVICE otherwise.
     */
    private TimerTypeEnum getTimerTypeEnum(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        long groupId = alarmTimerWrapperBean.getGroupId();
        String devId = alarmTimerWrapperBean.getDevId();
        TimerTypeEnum timerTypeEnum = null;
        if (groupId != 0) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean == null) {
                L.e(TAG, groupId + " is not exit");
            } else {
                if (TextUtils.isEmpty(groupBean.getMeshId()) || TextUtils.isEmpty(groupBean.getMeshId())) {
                    timerTypeEnum = TimerTypeEnum.DEVICE_GROUP;
                } else {
                    timerTypeEnum = TimerTypeEnum.MESH_GROUP;
                }

            }
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                L.e(TAG, devId + " is not exit");
            } else {
                if (deviceBean.isBleMesh()) {
                    timerTypeEnum = TimerTypeEnum.MESH;
                } else {
                    timerTypeEnum = TimerTypeEnum.DEVICE;
                }
            }
        }
        return timerTypeEnum;
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
