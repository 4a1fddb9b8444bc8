package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

/**
 * The "more" page of a device panel (extra_panel_dev_id): rename and position of the device.
 */
public class DevPanelMorePresenter extends BasePresenter {
    protected final IPanelMoreView mView;
    protected final String mDevId;

    public DevPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context);
        mView = view;
        mDevId = intent.getStringExtra("extra_panel_dev_id");
    }

    public void onItemClick(int action) {
        if (action == R.id.action_dev_rename) {
            showRenameDialog();
        } else if (action == R.id.action_dev_position) {
            gotoConfigDevicePosition();
        }
    }

    /** An empty name is refused with a toast and the dialog stays. */
    protected void showRenameDialog() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        FamilyDialogUtils.showInputDialog(mContext, mContext.getString(R.string.group_rename_dialog_title), null, null,
                device == null ? "" : device.getName(), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(final String name) {
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                            ToastUtil.shortToast(mContext, R.string.group_add_name_empty);
                            return false;
                        }
                        TuyaHomeSdk.newDeviceInstance(mDevId).renameDevice(name, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
                            }

                            @Override
                            public void onSuccess() {
                                DeviceServiceManager.onDeviceNameChanged(mDevId, name);
                            }
                        });
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** The device's place is its area: the areas of the project are managed on their own page. */
    protected void gotoConfigDevicePosition() {
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "area_manage"));
    }
}
