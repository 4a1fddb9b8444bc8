package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.firmware.presenter.OTAUpdatePresenter;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The "more" page of a panel: the device's (or group's) firmware check and its removal. A shared
 * device (menu type 4) only shows its name.
 */
public class PanelMoreActivity extends BaseActivity {

    public static final String EXTRA_MENU_TYPE = "extra_menu_type";
    public static final String EXTRA_DEV_ID = "extra_dev_id";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final int MENU_TYPE_SHARE = 4;

    private OTAUpdatePresenter mOtaPresenter;

    public static void gotPanelMoreActivity(Context context, int menuType, String devId, String title, long groupId) {
        Intent intent = new Intent(context, PanelMoreActivity.class);
        intent.putExtra(EXTRA_MENU_TYPE, menuType);
        intent.putExtra(EXTRA_DEV_ID, devId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_more);
        final String devId = getIntent().getStringExtra(EXTRA_DEV_ID);
        final long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
        boolean share = getIntent().getIntExtra(EXTRA_MENU_TYPE, 1) == MENU_TYPE_SHARE;
        setTitle(R.string.panel_more);
        ((TextView) findViewById(R.id.panel_more_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        View firmware = findViewById(R.id.panel_more_firmware);
        TextView remove = findViewById(R.id.panel_more_remove);
        boolean device = groupId == -1 && TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null;
        firmware.setVisibility(device && !share ? View.VISIBLE : View.GONE);
        remove.setVisibility(!share ? View.VISIBLE : View.GONE);
        if (groupId != -1) {
            remove.setText(R.string.panel_dismiss_group);
        }
        firmware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOtaPresenter == null) {
                    mOtaPresenter = new OTAUpdatePresenter(PanelMoreActivity.this, devId);
                }
                mOtaPresenter.upgradeCheck();
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IResultCallback done = new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.showToast(PanelMoreActivity.this, error);
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                    }
                };
                if (groupId != -1) {
                    TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(done);
                } else {
                    TuyaHomeSdk.newDeviceInstance(devId).removeDevice(done);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOtaPresenter != null) {
            mOtaPresenter.onDestroy();
        }
    }
}
