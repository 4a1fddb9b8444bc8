/*
 * Runs the "more" settings panel for a mesh group. The constructor reads the device record for
 * mDevId to get the mesh id, builds the group handle and registers on the SDK event bus; the mesh
 * id must be set before the handle is built. Dismissing and renaming go through the group handle.
 * On success they notify DeviceServiceManager and post code 1013 or 1012 to mHandler. mGroup stays
 * null when the group record is missing, and both actions check for that and show a toast instead.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.global.model.ISuccessCallback;
import com.tuyasmart.stencil.utils.MessageUtil;

public class MeshGroupPanelMorePresenter extends GroupPanelMorePresenter implements PageCloseEvent {

    /**
     * Message code that handleMessage turns into a tip dialog; confirming the dialog posts 1013.
     */
    private static final int WHAT_BLE_REMOVE_SUCCESS = 1007;
    private GroupBean groupBean;
    private ITuyaBlueMeshGroup mGroup;
    /**
     * Taken from the device record of mDevId, not from the group. It stays null when no record
     * exists.
     */
    private String mMeshId;
    private String mVendorId;
    private String mProductId;

    public MeshGroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView panelMoreView) {
        super(context, intent, panelMoreView);
        // These fields are filled before initGroup because initGroup reads mMeshId to choose the
        // mesh type.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            mMeshId = deviceBean.getMeshId();
            mVendorId = deviceBean.getCategory();
            mProductId = deviceBean.getProductId();
        }
        initGroup();
        // Registration lets onEvent receive PageCloseEventModel; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);
    }

    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            // A group in a mesh that has a SIG mesh bean gets the SIG mesh group handle; any other
            // group gets the Bluetooth mesh handle.
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(mMeshId) != null) {
                mGroup = TuyaHomeSdk.newSigMeshGroupInstance(mGroupId);
            } else {
                mGroup = TuyaHomeSdk.newBlueMeshGroupInstance(mGroupId);
            }
        } else {
            // Without a group record, mGroup stays null and only a toast reports it, so later
            // actions must check mGroup.
            ToastUtil.shortToast(mContext, "group init fail");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only 1007 gets extra handling. Every code, 1007 included, then goes on to
        // super.handleMessage, and its return value is used.
        switch (msg.what) {
            case WHAT_BLE_REMOVE_SUCCESS:
                FamilyDialogUtils.simpleTipDialog(
                        (Activity) mContext,
                        mContext.getString(R.string.device_has_unbinded),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mHandler.sendEmptyMessage(1013);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void showUnBindDialog() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, R.string.ty_simple_confirm_title, R.string.group_dismiss_dialog_title, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                // Guards against initGroup having failed, which leaves mGroup null.
                if (mGroup == null) {
                    ToastUtil.shortToast(mContext, "group init fail");
                    return;
                }
                // An error is logged and the SDK's message is shown as a toast. On success the
                // group dissolution is reported and 1013 is posted.
                mGroup.dismissGroup(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.e("PanelMorePresenter", "dismissGroup fail " + code + "  " + error);
                        ToastUtil.shortToast(mContext, error);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.group_dismiss_success));
                        DeviceServiceManager.onGroupDissolved(mGroupId);
                        mHandler.sendEmptyMessage(1013);
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    protected void editGroup() {
        L.e("PanelMorePresenter", "gotoEditGroup");
        // Opens the group device list in edit mode for this group id.
        GroupDeviceListActivity.startEdit(mContext, mGroupId);
    }

    @Override
    protected void showRenameDialog(ISuccessCallback run) {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext,
                mContext.getString(R.string.rename),
                "",
                mPanelName,
                mContext.getString(R.string.cancel),
                mContext.getString(R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String titleName) {
                        // Uses the same checks as the device rename. A name longer than the
                        // resource limit is rejected first, then an empty one; each posts 1011
                        // with a string id and returns false.
                        int maxNameLength = mContext.getResources().getInteger(R.integer.change_device_name_limit);
                        int modify_device_name_length_limit = com.tuyasmart.stencil.R.string.ty_modify_device_name_length_limit;
                        if (titleName.length() > maxNameLength) {
                            mHandler.sendMessage(MessageUtil.getMessage(1011, modify_device_name_length_limit));
                            return false;
                        }
                        if (titleName.length() == 0) {
                            mHandler.sendMessage(MessageUtil.getMessage(1011, R.string.device_name_is_null));
                            return false;

                        }
                        renameTitle(titleName);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void renameTitle(final String name) {
        // Repeats the null-group guard, because the dialog can be confirmed even when initGroup
        // failed.
        if (mGroup == null) {
            ToastUtil.shortToast(mContext, "group init fail");
            return;
        }
        mGroup.renameGroup(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e("PanelMorePresenter", "renameGroup onError " + code + "  " + error);
                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.fail)
                        + " " + error);
            }

            @Override
            public void onSuccess() {
                L.e("PanelMorePresenter", "renameGroup success");
                // On success, the group-name event goes out first, then DeviceServiceManager is
                // told the new name, then a toast is shown. Finally 1012 is posted with a Result
                // whose obj holds the name.
                EventSender.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, name);
                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.success));
                Result res = new Result();
                res.obj = name;
                mHandler.sendMessage(MessageUtil.getMessage(1012, res));
            }
        });
    }

    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        // Any page-close event finishes the hosting activity.
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        // Base teardown first, then the unregister that matches the registration in the
        // constructor.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
