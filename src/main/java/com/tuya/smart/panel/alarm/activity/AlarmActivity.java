/*
 * Shows the timers of a device or group and hands every user action to an AlarmPresenter. onCreate
 * parses extra_dp into mAlarmDps before createPresenter runs, because the presenter is built with
 * that list. The presenter pushes timers back through update, which rebuilds every row from
 * scratch each time. onRestart asks the presenter to reload, so changes made on the add/edit page
 * show on return, and onDestroy releases the presenter.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.presenter.AlarmPresenter;
import com.tuya.smart.panel.alarm.presenter.GroupAlarmPresenter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The timers of a device (extra_devid) or group (extra_group_id): each with its time, repeat and
 * the dps it sets, a switch and a delete button; a tap edits it, "Add" adds one. extra_dp is the
 * dps a timer may set, as JSON (one AlarmDpBean or an array of them).
 */
public class AlarmActivity extends BaseActivity implements IAlarmListView {

    /**
     * Built by createPresenter, which a subclass may override; every click handler below calls
     * into it.
     */
    protected AlarmPresenter mPresenter;
    /**
     * The dps a timer may set, parsed once from extra_dp. The same list is handed to the
     * presenter, and dpsText uses it to turn dp ids and raw values into names and texts.
     */
    protected List<AlarmDpBean> mAlarmDps;
    private LinearLayout mList;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm);
        setTitle(R.string.panel_timer);
        mList = findViewById(R.id.alarm_list);
        mEmpty = findViewById(R.id.alarm_empty);
        // Must run before createPresenter, which passes mAlarmDps on.
        mAlarmDps = parseAlarmDps(getIntent().getStringExtra("extra_dp"));
        findViewById(R.id.alarm_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoAddAlarmActivity(null);
            }
        });
        // Created last: AlarmPresenter's constructor starts loading the timers at once, and update
        // needs mList and mEmpty already found.
        mPresenter = createPresenter();
    }

    protected AlarmPresenter createPresenter() {
        String devId = getIntent().getStringExtra("extra_devid");
        // The default is -1, so only a positive extra_group_id picks the group presenter.
        long groupId = getIntent().getLongExtra("extra_group_id", -1);
        // An unknown device id gives a null bean, and the presenter then gets a null name.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        String name = device == null ? null : device.getName();
        if (groupId > 0) {
            return new GroupAlarmPresenter(this, this, devId, name, groupId, mAlarmDps);
        }
        String task = getIntent().getStringExtra("extra_task_name");
        // An empty or absent extra_task_name falls back to DEFAULT_TASK_NAME ("timer").
        return new AlarmPresenter(this, this, devId, name, mAlarmDps, TextUtils.isEmpty(task) ? AlarmPresenter.DEFAULT_TASK_NAME : task);
    }

    /**
     * One dp as a JSON object or several as an array; anything else is no dp.
     */
    static List<AlarmDpBean> parseAlarmDps(String dp) {
        List<AlarmDpBean> dps = new ArrayList<>();
        // Null or empty input gives an empty list rather than null, so callers can loop over it.
        if (TextUtils.isEmpty(dp)) {
            return dps;
        }
        // Parsed once only to learn the shape. "[{..},{..}]" gives two beans and "{..}" gives one.
        // A bare number or string matches neither branch and gives no dp.
        Object json = JSON.parse(dp);
        if (json instanceof com.alibaba.fastjson.JSONArray) {
            dps.addAll(JSON.parseArray(dp, AlarmDpBean.class));
        } else if (json instanceof com.alibaba.fastjson.JSONObject) {
            dps.add(JSON.parseObject(dp, AlarmDpBean.class));
        }
        return dps;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back, for example from the add/edit page.
        mPresenter.refresh();
    }

    @Override
    public void update(ArrayList<AlarmTimerBean> list) {
        // Old rows are dropped before the list is rebuilt. The empty view shows only when the list
        // has no timers.
        mList.removeAllViews();
        mEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        for (final AlarmTimerBean timer : list) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView text = new TextView(this);
            // For example "07:30  Mon Fri  Switch: On": time, repeat text and dp text, separated
            // by two spaces.
            text.setText(timer.getTime() + "  " + repeatText(timer.getLoops()) + "  " + dpsText(timer.getValue()));
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            Switch on = new Switch(this);
            // Status 1 shows as on; any other status shows as off.
            on.setChecked(timer.getStatus() == 1);
            // The listener is attached after setChecked, so setting the initial state does not
            // call switchTimer.
            on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mPresenter.switchTimer(timer, isChecked);
                }
            });
            row.addView(on);
            Button delete = new Button(this);
            delete.setText(R.string.panel_timer_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.deleteTimer(timer);
                }
            });
            row.addView(delete);
            // Tapping the text opens this timer for editing; the "Add" button passes null instead.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.gotoAddAlarmActivity(timer);
                }
            });
            mList.addView(row);
        }
    }

    /**
     * "Once", or the days the loops flags (Sunday first) mark, e.g. "1000001" -> "Sun Sat".
     */
    private String repeatText(String loops) {
        // Index i of loops is read against days[i]. The loop stops at the shorter of the two, and
        // a null loops skips it entirely.
        String[] days = getResources().getStringArray(R.array.panel_week_days);
        StringBuilder text = new StringBuilder();
        for (int i = 0; loops != null && i < loops.length() && i < days.length; i++) {
            if (loops.charAt(i) == '1') {
                // For example, loops "0100010" picks days[1] and days[5], joined by one space.
                text.append(text.length() == 0 ? "" : " ").append(days[i]);
            }
        }
        // Null, empty or all-'0' loops select no day and show the "once" text.
        return text.length() == 0 ? getString(R.string.panel_timer_once) : text.toString();
    }

    /**
     * The dps as the names and texts of the dp list where known, e.g. "Switch: On".
     */
    private String dpsText(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // value maps each dp id to its raw value, as in {"1":true}.
        com.alibaba.fastjson.JSONObject dps = JSON.parseObject(value);
        StringBuilder text = new StringBuilder();
        for (String dpId : dps.keySet()) {
            // With no matching dp in mAlarmDps, the id and the raw value are shown as they are.
            String name = dpId;
            String shown = String.valueOf(dps.get(dpId));
            for (AlarmDpBean dp : mAlarmDps) {
                if (dpId.equals(dp.getDpId())) {
                    name = dp.getDpName();
                    // rangeKeys hold each value as JSON text, so the raw value is serialized
                    // before the lookup. For example, true becomes "true", and a match at index 0
                    // shows rangeValues[0]. If several beans share a dpId, the last one wins.
                    int index = dp.getRangeKeys() == null ? -1 : dp.getRangeKeys().indexOf(JSON.toJSONString(dps.get(dpId)));
                    if (index >= 0 && dp.getRangeValues() != null && index < dp.getRangeValues().size()) {
                        shown = dp.getRangeValues().get(index);
                    }
                }
            }
            text.append(text.length() == 0 ? "" : ", ").append(name).append(": ").append(shown);
        }
        return text.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its model.
        mPresenter.onDestroy();
    }
}
