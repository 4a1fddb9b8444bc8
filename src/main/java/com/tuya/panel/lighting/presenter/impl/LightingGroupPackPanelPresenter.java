/*
 * Drives the "more" panel for a packed group of lights, replacing the base group calls with ones
 * on an ILightingGroupPack built from the launch intent's pack id and the current home id.
 * asyncGetGroupInfo must succeed before the dismiss dialog can work, because it fills
 * mGroupPackBean, which showUnBindDialog and its cancel branch both read. Menu actions route to
 * edit, dismiss or rename. Results reach the view through IGroupPanelMoreView calls or through
 * messages on the inherited handler. Editing, whether from the menu or from the dismiss dialog,
 * reopens the "group" route with the original intent's extras.
 */
package com.tuya.panel.lighting.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.panel.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.api.ILightingGroupPack;
import com.tuya.smart.lighting.sdk.bean.GroupPackBean;
import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.view.IGroupPanelMoreView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.global.model.ISuccessCallback;
import com.tuyasmart.stencil.utils.MessageUtil;

public class LightingGroupPackPanelPresenter extends LightingGroupPanelPresenter {

    private final long mHomeId;
    /**
     * Read from the intent extra extra_group_pack_id, which is null if the extra is absent; the
     * value is handed to the SDK as it is.
     */
    private final String mGroupPackId;
    private final ILightingGroupPack mGroupPackInstance;
    /**
     * The launch intent, kept so its extras can be forwarded when routing to "group".
     */
    private Intent activityData;
    /**
     * Last pack info from asyncGetGroupInfo; null until the first successful load.
     */
    private GroupPackBean mGroupPackBean;

    public LightingGroupPackPanelPresenter(Context context, Intent intent, IPanelMoreView mPanelMoreView) {
        super(context, intent, mPanelMoreView);
        activityData = intent;
        mGroupPackId = intent.getStringExtra("extra_group_pack_id");
        // Looked up once per construction; the final field keeps this home id for the presenter's
        // lifetime, so a later home switch is not picked up by the pack instance below.
        mHomeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        mGroupPackInstance = TuyaLightingKitSDK.getInstance().newGroupPackInstance(mHomeId, mGroupPackId);
    }


    @Override
    public void onItemClick(int action) {
        if (action == R.id.action_edit_group) {
            editGroup();
        } else if (action == R.id.action_group_dismiss) {
            showUnBindDialog();
        } else if (action == R.id.action_group_rename) {
            // Passes no callback, so a successful rename in renameTitle updates only the view, the
            // event, the service and the toast.
            showRenameDialog(null);
        } else {
            super.onItemClick(action);
        }
    }

    @Override
    protected void editGroup() {
        // Replaces the parent's editGroup without calling it. With GROUP_SUB_EDIT present, it
        // opens the "group" route with the launch intent's extras; otherwise nothing happens.
        if (IdentityCacheManager.getInstance().isContainsCode("GROUP_SUB_EDIT")) {
            Bundle bundle = activityData.getExtras();
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group", bundle));
        }
    }

    @Override
    public void asyncGetGroupInfo() {

        mGroupPackInstance.getPackedGroupInfo(new ITuyaResultCallback<GroupPackBean>() {
            @Override
            public void onSuccess(GroupPackBean groupPackBean) {
                mGroupPackBean = groupPackBean;
                // Views that are not IGroupPanelMoreView get no update here, but the bean is still
                // stored for the dismiss dialog.
                if (mView instanceof IGroupPanelMoreView) {
                    ((IGroupPanelMoreView) mView).updateDeviceCount(groupPackBean.getDeviceNum());
                    ((IGroupPanelMoreView) mView).updatePanelName(groupPackBean.getName());
                }
            }

            // Errors are shown as a toast; mGroupPackBean keeps its last value, or stays null if
            // it never loaded.
            @Override
            public void onError(String s, String s1) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + s1);
            }
        });
    }

    @Override
    protected void showUnBindDialog() {
        // Before the first successful load there is no device count to pick a dialog variant from,
        // so the dismiss action does nothing.
        if (mGroupPackBean == null) {
            return;
        }

        String msgTitle;
        String msgContent;
        String confireBtnStr;
        String cancelBtnStr ;
        // An empty pack (0 devices) gets a plain confirm/cancel prompt. With one or more devices,
        // e.g. 3, the buttons become "dismiss now" and "remove device from group".
        if (mGroupPackBean.getDeviceNum() <= 0) {
            msgTitle = mContext.getResources().getString(R.string.ty_simple_confirm_title);
            msgContent = mContext.getResources().getString(R.string.cl_group_dismiss_alert_detail_subtitle);
            confireBtnStr = mContext.getResources().getString(R.string.ty_confirm);
            cancelBtnStr = mContext.getResources().getString(R.string.ty_cancel);
        }else {
            msgTitle = mContext.getResources().getString(R.string.cl_group_clear_alert_title);
            msgContent = mContext.getResources().getString(R.string.cl_group_clear_alert_subtitle);
            confireBtnStr = mContext.getResources().getString(R.string.cl_dismiss_now);
            cancelBtnStr = mContext.getResources().getString(R.string.cl_remove_device_from_group)  ;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                msgTitle, msgContent,confireBtnStr,
                cancelBtnStr, true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        // In both dialog variants, confirming dismisses the whole pack; on failure
                        // only a toast with the error message is shown.
                        mGroupPackInstance.dismiss(new IResultCallback() {

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + errorMsg);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                // Success is signalled to the inherited mHandler as empty message
                                // 1013.
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        // The bean is read at the time of cancel, so a reload in between can
                        // change the outcome. When devices are present, cancel opens the "group"
                        // route instead of just closing.
                        if (mGroupPackBean.getDeviceNum()>0){
                            Bundle bundle = activityData.getExtras();
                            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group", bundle));
                        }


                        return true;
                    }
                });

    }

    @Override
    protected void renameTitle(final String name, final ISuccessCallback callback) {
        L.i("PanelMorePresenter", "renameTitle");
        // On failure only a toast appears; the callback, mPanelName and the view are left as they
        // were.
        mGroupPackInstance.renamePackedGroup(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(name);
                }
                EventSender.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, name);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                Result result = new Result();
                result.obj = name;
                // An IGroupPanelMoreView gets the new name directly; other views get it as
                // Result.obj in message 1012 on the handler.
                if (mView instanceof IGroupPanelMoreView) {
                    ((IGroupPanelMoreView) mView).updatePanelName(name);
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(1012, result));
                }
                // Set only after all notifications, so the callback and listeners called above
                // still see the old name.
                mPanelName = name;
            }
        });
    }
}
