/*
 * Handles the group page's taps. onItemClick picks a dialog, a router jump or an SDK group call,
 * and successful calls post messages that handleMessage turns into a name update or closing the
 * page. The group id, name and first device id are read from the intent once. After that,
 * mPanelName follows each successful rename, so the next rename dialog starts from it. Position
 * reuses the device presenter's area page and takes its area from that first device.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.view.IGroupPanelMoreView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.global.model.ISuccessCallback;
import com.tuyasmart.stencil.utils.MessageUtil;

/**
 * The "more" page of a group panel (extra_group_id, extra_panel_name, extra_panel_dev_id: its
 * first device): the group's name and
 * device count, rename, position, edit of its devices and dismissal. Message 1012 carries a new
 * name, 1013 closes the page once the group is dismissed.
 */
public class GroupPanelMorePresenter extends BasePresenter {
    /**
     * These codes have the same values as the device presenter's rename and remove codes; here
     * they carry group meanings. handleMessage also answers DevPanelMorePresenter.WHAT_TOAST.
     */
    public static final int WHAT_GROUP_RENAMED = 1012;
    public static final int WHAT_GROUP_DISMISSED = 1013;

    protected final IPanelMoreView mView;
    protected long mGroupId;
    protected String mPanelName;
    protected String mDevId;

    public GroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context);
        mView = view;
        // -1 when the extra is missing; every group call below would then address group -1.
        mGroupId = intent.getLongExtra("extra_group_id", -1);
        mPanelName = intent.getStringExtra("extra_panel_name");
        mDevId = intent.getStringExtra("extra_panel_dev_id");
    }

    public void onItemClick(int action) {
        if (action == R.id.action_group_rename) {
            // Taps pass no callback, so only the rename message updates the view.
            showRenameDialog(null);
        } else if (action == R.id.action_group_position) {
            gotoConfigGroupPosition();
        } else if (action == R.id.action_edit_group) {
            editGroup();
        } else if (action == R.id.action_group_dismiss) {
            showUnBindDialog();
        }
    }

    /** The group as the home data holds it. */
    public void asyncGetGroupInfo() {
        // Reads the home data synchronously, with no request. A group missing there leaves the
        // view unchanged.
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        // Both updates need a view implementing IGroupPanelMoreView. A null device id list is
        // shown as 0 devices.
        if (group != null && mView instanceof IGroupPanelMoreView) {
            ((IGroupPanelMoreView) mView).updateDeviceCount(group.getDevIds() == null ? 0 : group.getDevIds().size());
            ((IGroupPanelMoreView) mView).updatePanelName(group.getName());
        }
    }

    /** An empty name is refused with a toast and the dialog stays. */
    protected void showRenameDialog(final ISuccessCallback callback) {
        // Prefilled with mPanelName. That is the intent's name or the last successful rename, not
        // the name asyncGetGroupInfo displays.
        FamilyDialogUtils.showInputDialog(mContext, mContext.getString(R.string.group_rename_dialog_title), null, null, mPanelName,
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String name) {
                        // The same empty check as for devices: "  " is refused, and " Hall " is
                        // saved with its spaces.
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                            ToastUtil.shortToast(mContext, R.string.group_add_name_empty);
                            return false;
                        }
                        renameTitle(name, callback);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    protected void renameTitle(final String name, final ISuccessCallback callback) {
        TuyaHomeSdk.newGroupInstance(mGroupId).renameGroup(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                // Order on success: the field is set, then the caller's callback runs, then the
                // group-name event is sent, then DeviceServiceManager is told, and last the
                // message that updates the view is posted.
                mPanelName = name;
                if (callback != null) {
                    callback.onSuccess(name);
                }
                EventSender.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, name);
                Result result = new Result();
                // obj holds the name, which handleMessage reads back with String.valueOf.
                result.obj = name;
                mHandler.sendMessage(MessageUtil.getMessage(WHAT_GROUP_RENAMED, result));
            }
        });
    }

    /**
     * The group's place is its area (that of its first device): the areas of the project are
     * managed on their own page.
     */
    protected void gotoConfigGroupPosition() {
        // The area comes from the first device passed in the intent, not from the group itself.
        DevPanelMorePresenter.gotoAreaManage(mContext, mDevId);
    }

    protected void editGroup() {
        Bundle bundle = new Bundle();
        // The group id goes under the same key this page reads it from.
        bundle.putLong("extra_group_id", mGroupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group", bundle));
    }

    protected void showUnBindDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.cl_group_dismiss_alert_detail_subtitle), mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.ty_cancel), true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // The dismiss request starts, and the listener returns true without
                        // waiting for its outcome.
                        TuyaHomeSdk.newGroupInstance(mGroupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
                            }

                            @Override
                            public void onSuccess() {
                                // The dismissal is reported before the close message is sent.
                                DeviceServiceManager.onGroupDissolved(mGroupId);
                                mHandler.sendEmptyMessage(WHAT_GROUP_DISMISSED);
                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * A rename message is only shown when the view implements IGroupPanelMoreView; for other views
     * code 1012 does nothing here. Every message is still passed on to the base.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == DevPanelMorePresenter.WHAT_TOAST) {
            // Any obj that is not an Integer throws on this cast.
            ToastUtil.shortToast(mContext, (Integer) msg.obj);
        } else if (msg.what == WHAT_GROUP_DISMISSED) {
            mView.finishActivity();
        } else if (msg.what == WHAT_GROUP_RENAMED && mView instanceof IGroupPanelMoreView) {
            ((IGroupPanelMoreView) mView).updatePanelName(String.valueOf(((Result) msg.obj).obj));
        }
        return super.handleMessage(msg);
    }
}
