/*
 * Runs the "more" settings panel for a single mesh device: it reads the device record, picks a
 * mesh handle, and sends unbind, rename, OTA check and add-to-group actions through it.
 * updateDataTool fills mDevBean, mMeshId, mProductId and mTuyaBlueMeshDevice. unBindDevice,
 * gotoAddGroup and renameTitle read those fields directly, so updateDataTool must run first.
 * Asynchronous results go back to the panel as mHandler messages: 1011 carries an error string id,
 * 1012 a Result with the new name, and 1013 follows a removal. As a PageCloseEvent it finishes the
 * view when a page-close event arrives, and onDestroy unregisters it from the SDK event bus.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.ViewUtils;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class MeshDevPanelMorePresenter extends DevPanelMorePresenter implements PageCloseEvent {
    /**
     * Device record taken from the SDK data cache in updateDataTool. It stays null when the cache
     * has no entry for mDevId.
     */
    private DeviceBean mDevBean;
    /**
     * Mesh handle used to remove and rename the sub-device. updateDataTool creates the SIG mesh
     * variant when mDevBean.isSigMesh() is true and the Bluetooth mesh variant otherwise.
     */
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    /**
     * Permission code that showRenameDialog checks. If the identity cache does not contain it, the
     * rename dialog is never shown.
     */
    public static final String DEVICE_SUB_INFO_EDIT = "DEVICE_SUB_INFO_EDIT";
    public static final String DEVICE_DEL = "DEVICE_DEL";
    /**
     * Mesh id copied from the device record; it stays null while no record was found. It is also
     * passed to MeshOtaUpdateActivity.
     */
    protected String mMeshId;
    private String mVendorId;
    private String mProductId;

    public MeshDevPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
        // Starts the SIG mesh client singleton as soon as the presenter is built, before any
        // device data has been loaded.
        SigMeshClientManager.getInstance().startClient();
    }

    /**
     * Update both device and blue mesh device
     */
    @Override
    public void updateDataTool() {
        // Re-reads both the record and the device instance on every call, so calling this again
        // picks up the latest cached state.
        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        if (mDevBean != null) {
            mMeshId = mDevBean.getMeshId();
            mVendorId = mDevBean.getCategory();
            mProductId = mDevBean.getProductId();
        }
        // A null record also takes the else branch, so a Bluetooth mesh instance is then built
        // from a null mesh id.
        if (mDevBean != null && mDevBean.isSigMesh()) {
            mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        } else {
            mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        }
        // Casts mContext to Activity to find the reset entry. The entry is only ever made visible
        // here, for SIG mesh Wi-Fi devices, and is never hidden.
        View view = ((Activity) mContext).findViewById(R.id.tv_reset_dev);
        if (mDevBean != null && mDevBean.isSigMeshWifi()) {
            ViewUtils.setViewVisible(view);
        }
    }

    @Override
    protected void checkUpdate() {
        // SIG mesh Wi-Fi devices use the plain OTA check. Other mesh devices use the callback
        // form, which opens MeshOtaUpdateActivity only when the status is READY; every other
        // status and any error does nothing here.
        if (null != mDevBean && mDevBean.isSigMeshWifi()) {
            OTABaseCheckManager.check(mContext, mDevId);
        } else {
            OTABaseCheckManager.check(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> upgradeInfo, OTABaseCheckManager.CheckStatusEnum status) {
                    if (status == OTABaseCheckManager.CheckStatusEnum.READY) {
                        MeshOtaUpdateActivity.gotoOTAActivity((Activity) mContext, mDevId, mMeshId, false);
                    }
                }

                @Override
                public void onError(String code, String error) {

                }
            });
        }

    }

    @Override
    protected void unBindDevice() {
        // The loading state is shown before branching. Both callbacks post their UI work through
        // mHandler, so hideLoading and the toasts run on the handler's thread whatever thread the
        // SDK calls back on.
        mView.showLoading();
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.fail)
                                + " " + error);
                    }
                });
            }

            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, com.tuyasmart.stencil.R.string.device_has_unbinded);
                        // The device services are told about the removal before code 1013 is
                        // posted.
                        DeviceServiceManager.onDeviceRemoved(mDevId);
                        mHandler.sendEmptyMessage(1013);
                    }
                });
            }
        };
        // Virtual devices are removed through the generic device instance. Real ones are removed
        // from the mesh by their dev id through the mesh handle.
        if (mDevBean.isVirtual()) {
            TuyaHomeSdk.newDeviceInstance(mDevId).removeDevice(callback);
        } else {
            mTuyaBlueMeshDevice.removeMeshSubDev(mDevBean.getDevId(), callback);
        }
    }


    @Override
    protected void showUnBindShareDeviceDialog() {
        // Only the confirm button acts, by calling the inherited unBindShareDevice; cancel just
        // closes the dialog.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title),
                mContext.getString(com.tuya.smart.bluemesh.R.string.device_confirm_removeshare),
                mContext.getString(com.tuya.smart.bluemesh.R.string.ty_confirm),
                mContext.getString(com.tuya.smart.bluemesh.R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindShareDevice();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    protected void showUnBindDialog() {
        // Confirm leads to unBindDevice, which needs updateDataTool to have set mDevBean and the
        // mesh handle.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title),
                mContext.getString(com.tuya.smart.bluemesh.R.string.device_confirm_remove),
                mContext.getString(com.tuya.smart.bluemesh.R.string.ty_confirm),
                mContext.getString(com.tuya.smart.bluemesh.R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindDevice();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    protected void gotoAddGroup() {
        // Only SIG mesh devices open the group device list, keyed by product id. Other devices get
        // a fixed toast instead.
        if (mDevBean.isSigMesh()) {
            GroupDeviceListActivity.startAdd(mContext, mProductId, mDevId);
        } else {
            mView.showToast("tuya mesh devices area not supported.");
        }
    }

    /**
     * Returns true when at least one local group id from the fixed pool below is not yet used by a
     * group in this mesh. A null or empty group list returns true at once. For example, if groups
     * with local ids 8001 to 8008 all exist, every entry is removed, the list ends empty and the
     * result is false. Local ids outside the pool are ignored.
     */
    public boolean getEnableGroupId(String meshId) {
        List<GroupBean> groupBeanList = TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId);
        boolean isEnable = true;
        if (null == groupBeanList || groupBeanList.size() == 0) {
            return isEnable;
        }
        String[] ids = new String[]{"8001", "8002", "8003", "8004", "8005", "8006", "8007", "8008"};
        List<String> list = new ArrayList<>();
        for (String id : ids) {
            list.add(id);
        }
        for (GroupBean bean : groupBeanList) {
            // remove(Object) drops the matching string. Since the pool holds each id once, a
            // second group with the same local id finds nothing left to remove.
            if (list.contains(bean.getLocalId())) {
                list.remove(bean.getLocalId());
            }
        }
        if (list.size() == 0) {
            isEnable = false;
        }
        return isEnable;

    }

    @Override
    protected void showRenameDialog() {
        // The rename dialog opens only when the user's identity cache holds the
        // DEVICE_SUB_INFO_EDIT code.
        if (!IdentityCacheManager.getInstance().isContainsCode(DEVICE_SUB_INFO_EDIT)) {
            return;
        }
        FamilyDialogUtils.simpleInputDialog((Activity) mContext,
                mContext.getString(com.tuya.smart.bluemesh.R.string.rename),
                "",
                mPanelName,
                mContext.getString(com.tuya.smart.bluemesh.R.string.cancel),
                mContext.getString(com.tuya.smart.bluemesh.R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String titleName) {
                        // The limit comes from an integer resource and is compared with
                        // String.length(), that is, UTF-16 units. A name that is too long is
                        // checked before an empty one; either case posts 1011 with a string id and
                        // returns false. The method returns true only after renameTitle has been
                        // started.
                        int maxNameLength = mContext.getResources().getInteger(com.tuya.smart.bluemesh.R.integer.change_device_name_limit);
                        int modify_device_name_length_limit = com.tuyasmart.stencil.R.string.ty_modify_device_name_length_limit;
                        if (titleName.length() > maxNameLength) {
                            mHandler.sendMessage(MessageUtil.getMessage(1011, modify_device_name_length_limit));
                            return false;
                        }
                        if (titleName.length() == 0) {
                            mHandler.sendMessage(MessageUtil.getMessage(1011, com.tuya.smart.bluemesh.R.string.device_name_is_null));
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

    @Override
    protected void renameTitle(final String titleName) {
        // Unlike unBindDevice, these callbacks show toasts directly rather than through mHandler.
        // On success the device services get the new name, and 1012 is posted with a Result that
        // wraps it.
        mTuyaBlueMeshDevice.renameMeshSubDev(mDevBean.getDevId(), titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.fail)
                        + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.success));
                Result result = new Result(titleName);
                DeviceServiceManager.onDeviceNameChanged(mDevId, titleName);
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }

    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        // Any page-close event finishes the hosting activity, whichever device it concerns.
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then the presenter leaves the SDK event bus.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
