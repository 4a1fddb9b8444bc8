/*
 * Acts on the device page's taps. onItemClick maps each action id to a dialog, a router jump or an
 * SDK call. SDK callbacks post messages to the presenter's handler, and handleMessage applies them
 * to the view. The intent values read at construction and the handle set by updateDataTool sit in
 * protected fields, and the steps are protected methods. The activity holds a
 * MeshDevPanelMorePresenter as this type, so it is a subclass. Removal and rename report to
 * DeviceServiceManager before their message is posted.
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
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.view.IGroupPanelMoreView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.MessageUtil;

/**
 * The "more" page of a device panel (extra_panel_dev_id, extra_panel_name): rename, position,
 * firmware check, removal and a new group with the device. Message 1011 toasts a string id, 1012
 * carries a new name, 1013 closes the page once the device is removed.
 */
public class DevPanelMorePresenter extends BasePresenter {
    /**
     * GroupPanelMorePresenter also handles this code by reading this constant. Its obj must be a
     * string resource id, because both handlers cast it to Integer.
     */
    public static final int WHAT_TOAST = 1011;
    public static final int WHAT_DEVICE_RENAMED = 1012;
    public static final int WHAT_DEVICE_REMOVED = 1013;

    protected final IPanelMoreView mView;
    protected final String mDevId;
    protected String mPanelName;
    protected ITuyaDevice mDevice;

    public DevPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context);
        mView = view;
        // Both extras are null when missing. The id never changes, while the name is replaced
        // after each rename.
        mDevId = intent.getStringExtra("extra_panel_dev_id");
        mPanelName = intent.getStringExtra("extra_panel_name");
    }

    /** Takes the device handle; the page calls it once it shows its views. */
    public void updateDataTool() {
        // Every call makes a new handle. unBindDevice calls this handle, so this must run before
        // any removal.
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
    }

    public void onItemClick(int action) {
        // Action ids that match no branch are ignored.
        if (action == R.id.action_dev_rename) {
            showRenameDialog();
        } else if (action == R.id.action_dev_position) {
            gotoConfigDevicePosition();
        } else if (action == R.id.action_check_update) {
            checkUpdate();
        } else if (action == R.id.action_dev_remove) {
            // A device missing from home data counts as not shared and gets the plain removal
            // dialog.
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (device != null && device.getIsShare()) {
                showUnBindShareDeviceDialog();
            } else {
                showUnBindDialog();
            }
        } else if (action == R.id.action_add_group) {
            gotoAddGroup();
        }
    }

    protected void checkUpdate() {
        OTABaseCheckManager.check(mContext, mDevId);
    }

    protected void showUnBindDialog() {
        showRemoveDialog(R.string.device_confirm_remove, false);
    }

    protected void showUnBindShareDeviceDialog() {
        showRemoveDialog(R.string.device_confirm_removeshare, true);
    }

    /**
     * Both removal dialogs share this confirm flow. share only picks which unbind method runs, so
     * a subclass override of either method still takes effect.
     */
    private void showRemoveDialog(int message, final boolean share) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(message), mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (share) {
                            unBindShareDevice();
                        } else {
                            unBindDevice();
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    protected void unBindDevice() {
        mView.showLoading();
        // Loading is hidden on both outcomes. On success, the page is closed by message 1013
        // through the handler, not directly from this callback.
        mDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mView.hideLoading();
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                mView.hideLoading();
                // The removal is reported before the close message is sent.
                DeviceServiceManager.onDeviceRemoved(mDevId);
                mHandler.sendEmptyMessage(WHAT_DEVICE_REMOVED);
            }
        });
    }

    /** A shared device leaves this account the same way: it goes from the account's devices. */
    protected void unBindShareDevice() {
        unBindDevice();
    }

    /** A new group that starts with this device. */
    protected void gotoAddGroup() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // A device missing from home data passes a null product id along with its id.
        GroupDeviceListActivity.startAdd(mContext, device == null ? null : device.getProductId(), mDevId);
    }

    /** An empty name is refused with a toast and the dialog stays. */
    protected void showRenameDialog() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // The dialog is prefilled with the stored name, or with empty text for a device missing
        // from home data.
        FamilyDialogUtils.showInputDialog(mContext, mContext.getString(R.string.rename), null, null,
                device == null ? "" : device.getName(), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(final String name) {
                        // Whitespace-only names are refused too: "  " trims to empty. The name
                        // that is sent is not trimmed, so " Lamp " keeps its spaces.
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                            ToastUtil.shortToast(mContext, R.string.device_name_is_null);
                            return false;
                        }
                        renameTitle(name);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    protected void renameTitle(final String name) {
        // This builds a fresh device handle instead of using mDevice, so renaming does not depend
        // on updateDataTool having run.
        TuyaHomeSdk.newDeviceInstance(mDevId).renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                DeviceServiceManager.onDeviceNameChanged(mDevId, name);
                // The new name travels inside a Result, whose obj handleMessage reads back.
                mHandler.sendMessage(MessageUtil.getMessage(WHAT_DEVICE_RENAMED, new Result(name)));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_TOAST) {
            // Any obj that is not an Integer throws on this cast.
            ToastUtil.shortToast(mContext, (Integer) msg.obj);
        } else if (msg.what == WHAT_DEVICE_RENAMED) {
            // String.valueOf turns a null obj into the text "null".
            mPanelName = String.valueOf(((Result) msg.obj).obj);
            // Only a view that also implements IGroupPanelMoreView gets the new name shown;
            // mPanelName changes either way.
            if (mView instanceof IGroupPanelMoreView) {
                ((IGroupPanelMoreView) mView).updatePanelName(mPanelName);
            }
        } else if (msg.what == WHAT_DEVICE_REMOVED) {
            mView.finishActivity();
        }
        // Every message is also handed on to the base class.
        return super.handleMessage(msg);
    }

    /** The device's place is its area: the areas of the project are managed on their own page. */
    protected void gotoConfigDevicePosition() {
        gotoAreaManage(mContext, mDevId);
    }

    /** The area page of the current project that lists the device's area among its siblings. */
    static void gotoAreaManage(Context context, String devId) {
        // Uses the project that is current at call time.
        long projectId = ProjectManager.getInstance().getCurrentProjectId();
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // When either the device or its area cache is missing, area is null, and the page opens
        // with current area 0.
        SimpleAreaBean area = device == null ? null : TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, device.getAreaId()).getCurrentAreaCache();
        Bundle bundle = new Bundle();
        bundle.putLong("project_id", projectId);
        // Passes the parent of the device's area. For example, a device in area 12 under area 3
        // opens the page at 3.
        bundle.putLong("current_area_id", area == null ? 0 : area.getParentAreaId());
        UrlRouter.execute(UrlRouter.makeBuilder(context, "area_manage", bundle));
    }
}
