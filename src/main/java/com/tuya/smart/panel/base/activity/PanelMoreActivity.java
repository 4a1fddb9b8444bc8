/*
 * Builds the panel's "more" page from the launching intent. The menu type and group id choose
 * either a group presenter or a device presenter. Only the items that page supports are revealed,
 * and each tap goes to that presenter as an action id. The activity is also the view the presenter
 * reports back to: it shows the name, the device count, loading and toasts. It ends its presenter
 * when the page is destroyed.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.bluemesh.presenter.MeshDevPanelMorePresenter;
import com.tuya.smart.bluemesh.presenter.MeshGroupPanelMorePresenter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.view.IGroupPanelMoreView;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The "more" page of a panel. A shared device (menu type 4) only shows its name. A device gets
 * rename, position, firmware, removal and a new group (menu type 2) through its presenter, a group
 * (extra_group_id) rename, position, editing its devices and dismissal. A mesh device (menu type 6
 * when it can be grouped, 8 otherwise) and a mesh group (7) get the mesh presenters, without the
 * position.
 */
public class PanelMoreActivity extends BaseActivity implements IGroupPanelMoreView {

    public static final String EXTRA_MENU_TYPE = "extra_menu_type";
    public static final String EXTRA_DEV_ID = "extra_panel_dev_id";
    public static final String EXTRA_TITLE = "extra_panel_name";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final int MENU_TYPE_GROUPABLE = 2;
    public static final int MENU_TYPE_SHARE = 4;
    public static final int MENU_TYPE_MESH_DEVICE_GROUPABLE = 6;
    public static final int MENU_TYPE_MESH_GROUP = 7;
    public static final int MENU_TYPE_MESH_DEVICE = 8;

    private DevPanelMorePresenter mDevPresenter;
    private GroupPanelMorePresenter mGroupPresenter;

    /**
     * For a device page, pass groupId -1. Any other value, even 0, makes onCreate build a group
     * page.
     */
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
        // -1 means "no group", the same default that GroupPanelMorePresenter uses when it reads
        // this extra.
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
        setTitle(R.string.panel_more);
        ((TextView) findViewById(R.id.panel_more_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // A missing menu type reads as 1, which matches no constant. Such a page falls through to
        // a plain device page without the add-group item.
        int menuType = getIntent().getIntExtra(EXTRA_MENU_TYPE, 1);
        // This flag covers only mesh device types 6 and 8. Type 7 is taken by the group branch
        // before the flag is used.
        boolean mesh = menuType == MENU_TYPE_MESH_DEVICE_GROUPABLE || menuType == MENU_TYPE_MESH_DEVICE;
        // The group branch takes priority over every device menu type. For example, menu type 2
        // with group id 5 still opens a group page.
        if (menuType == MENU_TYPE_MESH_GROUP || groupId != -1) {
            // Both presenter kinds are held as GroupPanelMorePresenter, so the click routing in
            // action() does not depend on which one was built.
            mGroupPresenter = menuType == MENU_TYPE_MESH_GROUP ? new MeshGroupPanelMorePresenter(this, getIntent(), this)
                    : new GroupPanelMorePresenter(this, getIntent(), this);
            findViewById(R.id.panel_more_firmware).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.panel_more_remove)).setText(R.string.panel_dismiss_group);
            action(R.id.panel_more_rename, R.id.action_group_rename);
            // Mesh groups get no position item; every other group does.
            if (menuType != MENU_TYPE_MESH_GROUP) {
                action(R.id.panel_more_position, R.id.action_group_position);
            }
            action(R.id.panel_more_edit_group, R.id.action_edit_group);
            action(R.id.panel_more_remove, R.id.action_group_dismiss);
            // This fills in the name and device count. Returning here leaves mDevPresenter null,
            // which the click listener relies on to pick the group presenter.
            mGroupPresenter.asyncGetGroupInfo();
            return;
        }
        // A shared device gets no presenter, and no item gets a click listener, so neither
        // presenter field is ever read on this page.
        if (menuType == MENU_TYPE_SHARE) {
            findViewById(R.id.panel_more_firmware).setVisibility(View.GONE);
            findViewById(R.id.panel_more_remove).setVisibility(View.GONE);
            return;
        }
        mDevPresenter = mesh ? new MeshDevPanelMorePresenter(this, getIntent(), this) : new DevPanelMorePresenter(this, getIntent(), this);
        // This must run before any tap, because removal uses the device handle it creates.
        mDevPresenter.updateDataTool();
        action(R.id.panel_more_rename, R.id.action_dev_rename);
        if (!mesh) {
            action(R.id.panel_more_position, R.id.action_dev_position);
        }
        action(R.id.panel_more_firmware, R.id.action_check_update);
        action(R.id.panel_more_remove, R.id.action_dev_remove);
        // Only types 2 and 6 can start a new group. Type 8 and the fallback type 1 cannot.
        if (menuType == MENU_TYPE_MESH_DEVICE_GROUPABLE || menuType == MENU_TYPE_GROUPABLE) {
            action(R.id.panel_more_add_group, R.id.action_add_group);
        }
    }

    /** Shows the item and hands its taps to the page's presenter as that action. */
    private void action(int viewId, final int action) {
        // Visibility is only ever set to VISIBLE here, so an item never passed to this method
        // keeps whatever the layout gives it.
        View item = findViewById(viewId);
        item.setVisibility(View.VISIBLE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each page creates at most one presenter. A non-null group presenter therefore
                // means a group page; otherwise the device presenter was set before any listener
                // was attached.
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
        // The count is put into a formatted string; 0 is shown as well when the group has no
        // devices.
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
        // Both checks are needed: each page builds only one presenter, and a shared-device page
        // builds none.
        if (mDevPresenter != null) {
            mDevPresenter.onDestroy();
        }
        if (mGroupPresenter != null) {
            mGroupPresenter.onDestroy();
        }
    }
}
