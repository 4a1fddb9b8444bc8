/*
 * Edits one AlarmTimerWrapperBean taken from the "GWTIMER" extra. onCreate fills a 24-hour time
 * picker, one checkbox per week day and one spinner per dp from the timer, and save reads them
 * back into the timer. A positive group id sends the timer through GroupAlarmModel, which finishes
 * the page on success and shows the error as a toast on failure. Otherwise NewDpAlarmSettingModel
 * adds or edits it, and its messages come back through handleMessage. mDays and mDpValues line up
 * index for index with the week days and the wrapper's dp list, and save relies on that.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.model.GroupAlarmModel;
import com.tuya.smart.panel.alarm.model.NewDpAlarmSettingModel;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adds or edits a timer ("GWTIMER": the timer, null to add, with its device or group and task):
 * its time, the days it repeats on and the value of each dp it sets. A group's timers are kept by
 * the group timer service, a device's by its task timers.
 */
public class GroupAddAlarmActivity extends BaseActivity implements android.os.Handler.Callback {

    /**
     * Holds the timer (null when adding), the dp list, the task name and the group id. save stores
     * a new timer back into it.
     */
    private AlarmTimerWrapperBean mWrapper;
    private TimePicker mTimePicker;
    private final List<CheckBox> mDays = new ArrayList<>();
    private final List<Spinner> mDpValues = new ArrayList<>();
    private NewDpAlarmSettingModel mSettingModel;
    private GroupAlarmModel mGroupAlarmModel;
    /**
     * Fixed when the page opens, because save stores a new timer into mWrapper. After a failed
     * first attempt the wrapper's timer is no longer null, yet a second save must still add.
     */
    private boolean mAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_add_alarm);
        mWrapper = (AlarmTimerWrapperBean) getIntent().getSerializableExtra("GWTIMER");
        AlarmTimerBean timer = mWrapper.getAlarmTimerBean();
        mAdd = timer == null;
        setTitle(timer == null ? R.string.panel_timer_add : R.string.panel_timer_edit);
        mTimePicker = findViewById(R.id.alarm_time_picker);
        mTimePicker.setIs24HourView(true);
        // "07:30" gives hour 7 and minute 30. A time without a colon leaves the picker at its
        // default.
        if (timer != null && timer.getTime() != null && timer.getTime().contains(":")) {
            String[] hm = timer.getTime().split(":");
            mTimePicker.setHour(Integer.parseInt(hm[0]));
            mTimePicker.setMinute(Integer.parseInt(hm[1]));
        }
        LinearLayout repeat = findViewById(R.id.alarm_repeat);
        String[] days = getResources().getStringArray(R.array.panel_week_days);
        for (int i = 0; i < days.length; i++) {
            CheckBox day = new CheckBox(this);
            day.setText(days[i]);
            // Day i is checked when character i of loops is '1'. A shorter loops string leaves the
            // remaining days unchecked.
            day.setChecked(timer != null && timer.getLoops() != null && i < timer.getLoops().length() && timer.getLoops().charAt(i) == '1');
            repeat.addView(day);
            mDays.add(day);
        }
        LinearLayout dpList = findViewById(R.id.alarm_dps);
        // The timer's current values, as dp id to value; empty when adding.
        JSONObject current = timer == null || timer.getValue() == null ? new JSONObject() : JSON.parseObject(timer.getValue());
        List<AlarmDpBean> dps = mWrapper.getAlarmDps() == null ? new ArrayList<AlarmDpBean>() : mWrapper.getAlarmDps();
        for (AlarmDpBean dp : dps) {
            TextView name = new TextView(this);
            name.setText(dp.getDpName());
            dpList.addView(name);
            Spinner values = new Spinner(this);
            // Spinner entries are the labels (rangeValues), or rangeKeys when there are none.
            // Positions line up with rangeKeys, which save reads back.
            List<String> shown = dp.getRangeValues() != null ? dp.getRangeValues() : dp.getRangeKeys();
            values.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, shown == null ? new ArrayList<String>() : shown));
            int selected = dp.getSelected();
            if (current.containsKey(dp.getDpId()) && dp.getRangeKeys() != null) {
                // rangeKeys hold JSON text, so the current value is serialized before the lookup.
                // With {"1":true} and keys ["true","false"] the index is 0. A value not found
                // gives -1, which is clamped to the first entry.
                selected = Math.max(0, dp.getRangeKeys().indexOf(JSON.toJSONString(current.get(dp.getDpId()))));
            }
            // A selection past the end of the entries is ignored, and the spinner keeps its first
            // entry.
            if (shown != null && selected < shown.size()) {
                values.setSelection(selected);
            }
            dpList.addView(values);
            mDpValues.add(values);
        }
        findViewById(R.id.alarm_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        AlarmTimerBean timer = mWrapper.getAlarmTimerBean();
        // Read from mAdd, not from the wrapper, because the lines below may put a new timer into
        // the wrapper.
        boolean add = mAdd;
        if (timer == null) {
            timer = new AlarmTimerBean();
            // A new timer starts switched on.
            timer.setStatus(1);
            mWrapper.setAlarmTimerBean(timer);
        }
        // For example 7:05 becomes "07:05". Locale.US keeps the digits ASCII whatever the phone's
        // language.
        timer.setTime(String.format(Locale.US, "%02d:%02d", mTimePicker.getHour(), mTimePicker.getMinute()));
        StringBuilder loops = new StringBuilder();
        // One character per day in checkbox order. With seven days and only the second and last
        // checked, this gives "0100001".
        for (CheckBox day : mDays) {
            loops.append(day.isChecked() ? '1' : '0');
        }
        timer.setLoops(loops.toString());
        // An ordered JSONObject, so the dps keep the order of the dp list.
        JSONObject value = new JSONObject(true);
        List<AlarmDpBean> dps = mWrapper.getAlarmDps() == null ? new ArrayList<AlarmDpBean>() : mWrapper.getAlarmDps();
        // Index i matches mDpValues, since both come from the same wrapper list built in onCreate.
        for (int i = 0; i < dps.size(); i++) {
            AlarmDpBean dp = dps.get(i);
            int position = mDpValues.get(i).getSelectedItemPosition();
            if (dp.getRangeKeys() != null && position >= 0 && position < dp.getRangeKeys().size()) {
                // The key text is parsed back into a value: "true" becomes Boolean true and
                // "\"low\"" becomes the string low.
                value.put(dp.getDpId(), JSON.parse(dp.getRangeKeys().get(position)));
            }
        }
        // When no dp has a value, the page stays open with a toast and nothing is sent.
        if (value.isEmpty()) {
            ToastUtil.showToast(this, R.string.panel_timer_no_dp);
            return;
        }
        timer.setValue(value.toJSONString());
        // A positive group id takes the group timer service; otherwise the task timers of the
        // device.
        if (mWrapper.getGroupId() > 0) {
            saveGroupTimer(timer, add);
        } else {
            // Created on the first save and reused by later tries; its handler routes results to
            // handleMessage.
            if (mSettingModel == null) {
                mSettingModel = new NewDpAlarmSettingModel(this, new SafeHandler(this), mWrapper.getTaskName());
            }
            if (add) {
                mSettingModel.addTimer(mWrapper);
            } else {
                mSettingModel.editTimer(mWrapper);
            }
        }
    }

    /**
     * The callbacks finish the page on success. On error the page stays open with the message, so
     * the user can save again.
     */
    private void saveGroupTimer(AlarmTimerBean timer, boolean add) {
        if (mGroupAlarmModel == null) {
            mGroupAlarmModel = new GroupAlarmModel();
        }
        if (add) {
            mGroupAlarmModel.addGroupAlarm(mWrapper.getGroupId(), timer, new ICreateGroupAlarmCallback() {
                @Override
                public void onSuccess(int timerId) {
                    finish();
                }

                @Override
                public void onError(String errorCode, String error) {
                    ToastUtil.showToast(GroupAddAlarmActivity.this, error);
                }
            });
        } else {
            mGroupAlarmModel.updateGroupAlarm(mWrapper.getGroupId(), timer, new IResultStatusCallback() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onError(String errorCode, String error) {
                    ToastUtil.showToast(GroupAddAlarmActivity.this, error);
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages from NewDpAlarmSettingModel: 12 and 14 close the page, and 13 and 15 show the
        // error carried in the Result. Any other code returns false and is left unhandled.
        switch (msg.what) {
            case 12:
            case 14:
                finish();
                return true;
            case 13:
            case 15:
                ToastUtil.showToast(this, ((Result) msg.obj).getError());
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each model exists only if a save used it, hence the null checks.
        if (mSettingModel != null) {
            mSettingModel.onDestroy();
        }
        if (mGroupAlarmModel != null) {
            mGroupAlarmModel.destory();
        }
    }
}
