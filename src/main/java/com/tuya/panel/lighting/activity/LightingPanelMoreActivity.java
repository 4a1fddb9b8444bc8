/*
 * Picks one presenter from the intent extras in onCreate, wires four rows to it, and shows what
 * that presenter reports back through the view callbacks. Exactly one of mGroupPresenter and
 * mDevPresenter is set, and the click handlers and onDestroy choose by which one is non-null.
 * Group and group-pack modes ask their presenter for group info at start. Device mode reads the
 * name from the SDK's cached device and hides the edit and dismiss rows.
 */
package com.tuya.panel.lighting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.panel.R;
import com.tuya.panel.lighting.presenter.impl.LightingDevPanelPresenter;
import com.tuya.panel.lighting.presenter.impl.LightingGroupPackPanelPresenter;
import com.tuya.panel.lighting.presenter.impl.LightingGroupPanelPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.view.IGroupPanelMoreView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

/**
 * The "more" page of a lighting panel: a group pack (extra_panel_more_panel 10), a group
 * (extra_group_id) or a device (extra_panel_dev_id), with the actions its presenter allows.
 */
public class LightingPanelMoreActivity extends AppCompatActivity implements IGroupPanelMoreView {
    /**
     * The extra_panel_more_panel value that selects the group-pack presenter; any other value,
     * including the default 0 when the extra is absent, falls through to the group-id and device
     * checks.
     */
    private static final int PANEL_GROUP_PACK = 10;

    /**
     * Set only in group-pack or group mode, in which case mDevPresenter stays null.
     */
    private GroupPanelMorePresenter mGroupPresenter;
    private DevPanelMorePresenter mDevPresenter;
    private TextView mNameView;
    private TextView mCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_panel_more);
        mNameView = findViewById(R.id.tv_panel_name);
        mCountView = findViewById(R.id.tv_panel_device_count);
        // The intent's name shows first; a group presenter may replace it through updatePanelName,
        // and device mode overwrites it just below.
        mNameView.setText(getIntent().getStringExtra("extra_panel_name"));
        // The pack value is checked first, so an intent that carries both 10 and extra_group_id
        // opens as a group pack.
        if (getIntent().getIntExtra("extra_panel_more_panel", 0) == PANEL_GROUP_PACK) {
            mGroupPresenter = new LightingGroupPackPanelPresenter(this, getIntent(), this);
        } else if (getIntent().hasExtra("extra_group_id")) {
            mGroupPresenter = new LightingGroupPanelPresenter(this, getIntent(), this);
        } else {
            mDevPresenter = new LightingDevPanelPresenter(this, getIntent(), this);
            // An unknown device id yields a null bean, and the name then shows as empty text
            // rather than the intent's name.
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("extra_panel_dev_id"));
            mNameView.setText(device == null ? "" : device.getName());
            // These two rows have no device action (devAction 0 below), so they are hidden in
            // device mode.
            findViewById(R.id.tv_panel_edit).setVisibility(View.GONE);
            findViewById(R.id.tv_panel_dismiss).setVisibility(View.GONE);
        }
        // Each row sends the group action id in group modes and the device action id otherwise; 0
        // marks a row with no device action.
        action(R.id.tv_panel_edit, R.id.action_edit_group, 0);
        action(R.id.tv_panel_rename, R.id.action_group_rename, R.id.action_dev_rename);
        action(R.id.tv_panel_position, R.id.action_group_position, R.id.action_dev_position);
        action(R.id.tv_panel_dismiss, R.id.action_group_dismiss, 0);
        // The result comes back through updateDeviceCount and updatePanelName.
        if (mGroupPresenter != null) {
            mGroupPresenter.asyncGetGroupInfo();
        }
    }

    /**
     * The presenter is chosen at click time by which field is non-null; since onCreate sets
     * exactly one, mDevPresenter is set whenever mGroupPresenter is null.
     */
    private void action(int viewId, final int groupAction, final int devAction) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroupPresenter != null) {
                    mGroupPresenter.onItemClick(groupAction);
                } else {
                    mDevPresenter.onItemClick(devAction);
                }
            }
        });
    }

    @Override
    public void updateDeviceCount(int count) {
        // The count fills the string resource's format placeholder, e.g. 3 is formatted in as "3".
        mCountView.setText(getString(R.string.group_panel_device_count, count));
    }

    @Override
    public void updatePanelName(String name) {
        mNameView.setText(name);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the presenter that onCreate created is non-null and released.
        if (mGroupPresenter != null) {
            mGroupPresenter.onDestroy();
        }
        if (mDevPresenter != null) {
            mDevPresenter.onDestroy();
        }
    }
}
