/*
 * Decides what happens when a group is clicked. An empty group ends with DEAL_OPEN_ERROR and
 * either a toast or, for admins, a dialog offering to dismiss the group. Otherwise one device is
 * chosen to stand for the group and the device chain is run on it: first the EnvCheck set through
 * setEnvCheck, then this handler's own next handler with the group bean, and finally
 * DEAL_FLOW_OVER. Mesh groups are dismissed through the mesh service and others through the SDK
 * group instance; both notify the device service once the group is gone.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.utils.DevUtils;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class GroupCheck extends BaseClickDeal<GroupBean> {
    /**
     * Non-admins get only a toast for an empty group; admins get the dismiss dialogs.
     */
    private boolean mIsAdmin = false;
    /**
     * Set by the factory. Its chain goes on with handlers built for this group, and it receives a
     * DeviceBean, not the GroupBean.
     */
    private EnvCheck mEnvCheck;
    protected Activity mActivity;

    public GroupCheck(Activity activity, boolean isAdmin) {
        mActivity = activity;
        mIsAdmin = isAdmin;
    }

    public EnvCheck setEnvCheck(EnvCheck envCheck) {
        this.mEnvCheck = envCheck;
        return mEnvCheck;
    }

    @Override
    int onDeal(GroupBean source) {
        final int[] result = {DEAL_WAITING_FOR};
        final List<DeviceBean> devInGroup = TuyaHomeSdk.getDataInstance().getGroupDeviceList(source.getId());
        // The cached list may be empty while getDeviceNum is above zero. That case goes on to
        // dealGroup, where a type 1 group with no listed device still ends in the no-device
        // dialog.
        if (devInGroup == null || (devInGroup.size() < 1 && source.getDeviceNum() == 0)) {
            // A non-empty mesh id with type 1 selects the mesh dismiss flow; any other group gets
            // the generic one.
            if (!TextUtils.isEmpty(source.getMeshId()) && source.getType() == 1) {
                showNoMeshDeviceInGroupDialog(source, mActivity.getString(R.string.group_no_device));
            } else {
                showNoDeviceInGroupDialog(source, mActivity.getString(R.string.group_no_device));
            }
            result[0] = DEAL_OPEN_ERROR;
        } else {
            result[0] = dealGroup(source, devInGroup);
        }
        return result[0];
    }

    private int dealGroup(GroupBean groupBean, List<DeviceBean> deviceBeans) {
        DeviceBean devBean = null;
        int result = DEAL_WAITING_FOR;
        // Types 0 and 2 derive a device from the group itself through DevUtils. Any type other
        // than 0, 1 or 2 leaves devBean null and ends in the no-device dialog.
        if (groupBean.getType() == 0 || groupBean.getType() == 2) {
            devBean = DevUtils.getDeviceBeanIntance(groupBean);
            // type 1: use an online device of the group, or the last one found
        } else if (groupBean.getType() == 1 && deviceBeans != null) {
            devBean = getOnlineDev(deviceBeans);
        }

        if (devBean != null) {
            // mEnvCheck takes precedence, and the next handler is reached with the group bean only
            // when no EnvCheck was set. The device chain's result is returned unchanged, for
            // example DEAL_FLOW_OVER when its last handler passes on.
            if (mEnvCheck != null) {
                result = mEnvCheck.deal(devBean);
            } else if (getNextDeal() != null) {
                result = getNextDeal().deal(groupBean);
            } else {
                result = DEAL_FLOW_OVER;
            }
        } else {
            showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            result = DEAL_OPEN_ERROR;
        }
        return result;
    }

    /**
     * Returns the first non-null online device, else the last non-null device, else null. [offline
     * A, null, offline B] gives B. [offline A, online B, offline C] stops at B. An empty or
     * all-null list gives null.
     */
    private static DeviceBean getOnlineDev(List<DeviceBean> deviceBeans) {
        DeviceBean currentDev = null;
        for (DeviceBean dev : deviceBeans) {
            if (dev == null) {
                continue;
            }
            currentDev = dev;
            if (currentDev.getIsOnline()) {
                break;
            }
        }
        return currentDev;
    }

    private void showNoDeviceInGroupDialog(GroupBean groupBean, String message) {
        // A null group gets neither a toast nor a dialog.
        if (groupBean == null) {
            return;
        }

        if (!mIsAdmin) {
            ToastUtil.showToast(mActivity, R.string.group_no_device);
            return;
        }


        // A shared group gets only a confirmation dialog whose confirm handler takes no action. An
        // owned group gets a bottom sheet whose single dismiss option leads to
        // showConfirmDismissDialog.
        if (groupBean.isShare()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, message, "", new FamilyDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                }
            });
        } else {
            FamilyDialogUtils.showBottomChooseDialog(mActivity, null, message, new String[]{mActivity.getString(R.string.group_no_device_dismiss)},
                    mActivity.getString(R.string.action_cancel), new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void onChoose(int position) {
                    showConfirmDismissDialog(groupBean.getId());
                }

                @Override
                public void onCancelClick() {
                }
            });
        }
    }

    /**
     * Remind users to dismiss when all mesh devices are removed from the group.
     */
    private void showNoMeshDeviceInGroupDialog(GroupBean groupBean, String message) {
        // Admins always get the dismiss choice here, whatever the share flag.
        if (!mIsAdmin) {
            ToastUtil.showToast(mActivity, R.string.group_no_device);
            return;
        }

        FamilyDialogUtils.showBottomChooseDialog(mActivity, null, message, new String[]{mActivity.getString(R.string.group_no_device_dismiss)},
                mActivity.getString(R.string.action_cancel), new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int position) {
                showMeshConfirmDismissDialog(groupBean);
            }

            @Override
            public void onCancelClick() {
            }
        });

    }

    /**
     * mesh group dismiss confirm
     */
    private void showMeshConfirmDismissDialog(final GroupBean meshGroupBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.group_dismiss_dialog_title), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // The mesh service is looked up at confirm time. If it is not registered,
                        // nothing happens and no loading view is shown.
                        BlueMeshService bleMeshService = (BlueMeshService) MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
                        if (null != bleMeshService) {
                            // The full-page loading view is hidden in both callbacks, so either
                            // outcome of dismissMeshGroup clears it.
                            ProgressUtils.showLoadingViewFullPage(mActivity);
                            bleMeshService.getBlueMeshMoreManager().dismissMeshGroup(meshGroupBean, new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    ToastUtil.showToast(mActivity, error);
                                }

                                @Override
                                public void onSuccess() {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    // The homepage is told before the toast, using the id of the
                                    // bean captured when the dialog was built.
                                    notifyHomepageUpdateWhenDissolved(meshGroupBean.getId());
                                    ToastUtil.showToast(mActivity, mActivity.getString(com.tuyasmart.stencil.R.string.group_dismiss_success));
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    private void notifyHomepageUpdateWhenDissolved(long groupId) {
        // If no AbsDeviceService is registered, the notification is skipped without any message.
        AbsDeviceService absDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(
                AbsDeviceService.class.getName());
        if (absDeviceService != null) {
            absDeviceService.onGroupDissolved(groupId);
        }
    }

    private void showConfirmDismissDialog(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title), mActivity.getString(R.string.group_dismiss_dialog_title), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                // Dismissal here goes by id through the SDK group instance with no loading view.
                // On error, the SDK's message string becomes the toast.
                TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast(mActivity, mActivity.getString(com.tuyasmart.stencil.R.string.group_dismiss_success));
                        //Refresh the interface and delete the group
                        notifyHomepageUpdateWhenDissolved(groupId);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.showToast(mActivity, error);
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void gotoEditGroupActivity(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "group").putExtras(bundle));
    }

    @Override
    void onCancel() {

    }
}
