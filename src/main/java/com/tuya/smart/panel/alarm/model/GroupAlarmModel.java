/*
 * Wraps a GroupAlarmBusiness in callback-style calls that list, add and update the alarm timers of
 * a group. Each request hands the group id and bean to the shared business object with an
 * anonymous ResultListener. Business failures become onError with the response's error code and
 * message, and successes become onSuccess. Every callback use is null-checked, so callers may pass
 * a null callback. Add and update set the bean's status to 1 before sending, and destory releases
 * the business object through onDestroy.
 */
package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.business.GroupAlarmBusiness;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import java.util.ArrayList;

public class GroupAlarmModel  {

    /**
     * Created with the model and shared by every request; destory tears it down.
     */
    private GroupAlarmBusiness mGroupBusiness = new GroupAlarmBusiness();

    public void getGroupAlarmList(final long groupId, final IGetGroupAlarmCallback callback) {
        mGroupBusiness.getGroupAlarmTimerList(groupId, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<AlarmTimerBean> timerBeanList, String s) {
                if (null != callback) {
                    // Only the response's error fields are forwarded; the list and string
                    // arguments of a failure are ignored.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AlarmTimerBean> timerBeanList, String s) {
                if (null != callback) {
                    // The list from the business layer is handed on as received, with no copying
                    // or filtering.
                    callback.onSuccess(timerBeanList);
                }
            }
        });
    }

    public void addGroupAlarm(long groupId, final AlarmTimerBean bean, final ICreateGroupAlarmCallback callback) {
        // This changes the caller's own bean, so it is sent with status 1 whatever it held before,
        // and it keeps that status afterwards.
        bean.setStatus(1);
        mGroupBusiness.addAlarmTimer(groupId, bean, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Integer timerBeanList, String s) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Integer timerId, String s) {

                // The new timer id is written back into the caller's bean before the callback
                // runs, so the bean carries its id once onSuccess fires.
                bean.setId(timerId);

                if (null != callback) {
                    callback.onSuccess(timerId);
                }
            }
        });
    }

    public void updateGroupAlarm(long groupId, AlarmTimerBean bean, final IResultStatusCallback callback) {

        // A null bean is allowed here and is passed on to the business call as null.
        if (bean != null) bean.setStatus(1);

        mGroupBusiness.updateAlarmTimer(groupId, bean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean timerBeanList, String s) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean success, String s) {
                if (null != callback) {

                    // A success response whose Boolean payload is false is still reported through
                    // onError, using the response's error code and message.
                    if (success) {
                        callback.onSuccess();
                    } else {
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }

                }
            }
        });
    }

    /**
     * Releases the shared business object; it is called on whatever instance the field holds.
     */
    public void destory() {

        if (null != mGroupBusiness) mGroupBusiness.onDestroy();
    }

}
