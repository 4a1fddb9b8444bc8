package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.bluemesh.presenter.MeshDevPanelMorePresenter;
import com.tuya.smart.bluemesh.presenter.MeshGroupPanelMorePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.view.IGroupPanelMoreView;
import com.tuya.smart.panel.firmware.presenter.OTAUpdatePresenter;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The "more" page of a panel: the device's (or group's) firmware check and its removal. A shared
 * device (menu type 4) only shows its name. A mesh device (menu type 6 when it can be grouped, 8
 * otherwise) and a mesh group (7) get the mesh presenters: rename, firmware, removal, a new group
 * (6) and, for the group, editing its devices.
 */
public class PanelMoreActivity extends BaseActivity implements IGroupPanelMoreView {

    public static final String EXTRA_MENU_TYPE = "extra_menu_type";
    public static final String EXTRA_DEV_ID = "extra_panel_dev_id";
    public static final String EXTRA_TITLE = "extra_panel_name";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final int MENU_TYPE_SHARE = 4;
    public static final int MENU_TYPE_MESH_DEVICE_GROUPABLE = 6;
    public static final int MENU_TYPE_MESH_GROUP = 7;
    public static final int MENU_TYPE_MESH_DEVICE = 8;

    private OTAUpdatePresenter mOtaPresenter;
    private DevPanelMorePresenter mDevPresenter;
    private GroupPanelMorePresenter mGroupPresenter;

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
        int menuType = getIntent().getIntExtra(EXTRA_MENU_TYPE, 1);
        if (menuType == MENU_TYPE_MESH_DEVICE_GROUPABLE || menuType == MENU_TYPE_MESH_DEVICE) {
            mDevPresenter = new MeshDevPanelMorePresenter(this, getIntent(), this);
            mDevPresenter.updateDataTool();
            meshAction(R.id.panel_more_rename, R.id.action_dev_rename);
            meshAction(R.id.panel_more_firmware, R.id.action_check_update);
            meshAction(R.id.panel_more_remove, R.id.action_dev_remove);
            if (menuType == MENU_TYPE_MESH_DEVICE_GROUPABLE) {
                meshAction(R.id.panel_more_add_group, R.id.action_add_group);
            }
            return;
        }
        if (menuType == MENU_TYPE_MESH_GROUP) {
            mGroupPresenter = new MeshGroupPanelMorePresenter(this, getIntent(), this);
            findViewById(R.id.panel_more_firmware).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.panel_more_remove)).setText(R.string.panel_dismiss_group);
            meshAction(R.id.panel_more_rename, R.id.action_group_rename);
            meshAction(R.id.panel_more_edit_group, R.id.action_edit_group);
            meshAction(R.id.panel_more_remove, R.id.action_group_dismiss);
            mGroupPresenter.asyncGetGroupInfo();
            return;
        }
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
                        // the pages that list devices and groups follow, as the panels' presenters tell them
                        if (groupId != -1) {
                            DeviceServiceManager.onGroupDissolved(groupId);
                        } else {
                            DeviceServiceManager.onDeviceRemoved(devId);
                        }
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

    /** Shows the item and hands its taps to the mesh presenter as that action. */
    private void meshAction(int viewId, final int action) {
        View item = findViewById(viewId);
        item.setVisibility(View.VISIBLE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroupPresenter != null) {
                    mGroupPresenter.onItemClick(action);
                } else {
                    mDevPresenter.onItemClick(action);
                }
            }
        });
    }

    @Override
    public void updateDeviceCount(int count) {
        TextView countView = findViewById(R.id.panel_more_count);
        countView.setText(getString(R.string.group_panel_device_count, count));
        countView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePanelName(String name) {
        ((TextView) findViewById(R.id.panel_more_title)).setText(name);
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
        if (mOtaPresenter != null) {
            mOtaPresenter.onDestroy();
        }
        if (mDevPresenter != null) {
            mDevPresenter.onDestroy();
        }
        if (mGroupPresenter != null) {
            mGroupPresenter.onDestroy();
        }
    }
}
