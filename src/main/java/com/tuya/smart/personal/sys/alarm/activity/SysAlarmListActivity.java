/*
 * Shows the first page of a project's system alarms in a RecyclerView. The project id comes from
 * the "projectId" extra, and the SDK is asked for page 1 with PAGE_SIZE items. The callback either
 * fills the adapter and sets the empty text, or puts the error message in that same text view.
 */
package com.tuya.smart.personal.sys.alarm.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.SysAlarmListBean;
import com.tuya.smart.personal.sys.alarm.R;
import com.tuya.smart.personal.sys.alarm.adapter.AlarmListAdapter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A project's system alarms (route "sys_alarm_list", extra "projectId"), the first page.
 */
public class SysAlarmListActivity extends BaseActivity {

    /**
     * Only one page is requested, so a project with more than 20 alarms shows 20 of them.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_alarm_list);
        RecyclerView list = findViewById(R.id.rv_alarm_list);
        final TextView empty = findViewById(R.id.tv_alarm_empty);
        list.setLayoutManager(new LinearLayoutManager(this));
        final AlarmListAdapter adapter = new AlarmListAdapter();
        list.setAdapter(adapter);
        // The extra is read through get() and String.valueOf, so it works whether it was put as a
        // string, as the personal centre does, or as a number: both "12" and 12L give 12. A
        // missing extra or missing extras give project 0.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("projectId");
        long projectId = id == null ? 0 : Long.parseLong(String.valueOf(id));
        TuyaLightingKitSDK.getInstance().getSysAlarmInstance().getAlarmList(projectId, 1, PAGE_SIZE,
                new ITuyaResultCallback<SysAlarmListBean>() {
                    @Override
                    public void onSuccess(SysAlarmListBean result) {
                        adapter.updateDataSource(result.getList());
                        // The same text view holds the empty message and the error line; a
                        // non-empty list clears it to "".
                        empty.setText(result.getList().isEmpty() ? getString(R.string.personal_alarm_empty) : "");
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        empty.setText(errorMessage);
                    }
                });
    }
}
