/*
 * Drives the screen shown after pairing: it builds one list of succeeded and failed devices for
 * the view, lets the user rename devices and assign them to rooms, and opens feedback for a
 * device. The presenter registers itself on the SDK event bus when constructed, so each
 * success-update event rebuilds the list through the subclass's updateDevList; onDestroy must run
 * to unregister it. Room data comes from BindDeviceSucModel, which reports through mHandler into
 * handleMessage. Once every room assignment has answered, the homepage and device services are
 * told about the room change and the new devices.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigSuccessUpdateEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.deviceconfig.base.model.BindDeviceSucModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IBindDeviceSucModel;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BindDeviceSuccessPresenter extends BasePresenter implements DevConfigSuccessUpdateEvent {

    private static final String TAG = "BindDeviceSuccessPresenter";

    /**
     * Message codes for room assignment; handleMessage reacts only to ADD_DEVICE_TO_ROOM_FAILED,
     * by showing a failure toast.
     */
    public static final int ADD_DEVICE_TO_ROOM_SUCCESS = 10;
    public static final int ADD_DEVICE_TO_ROOM_FAILED = 11;

    protected final IBindDeviceSuccessView mView;

    protected final Context mContext;

    protected IBindDeviceSucModel mModel;

    /**
     * Ids of succeeded devices, gathered over every updateList call without duplicates;
     * mSuccessBeanList holds the matching beans in the same order.
     */
    private List<String> successDevIds = new ArrayList<>();

    protected List<DeviceBean> mSuccessBeanList = new ArrayList<>();

    /**
     * Number of room-assignment callbacks received so far in the current setDeviceToRoom call.
     */
    private int retCount = 0;

    public List<String> getSuccessDevIds() {
        return successDevIds;
    }

    public List<DeviceBean> getSuccessBeanList() {
        return mSuccessBeanList;
    }

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView bindDeviceView) {
        mContext = context;
        mView = bindDeviceView;
        // This registration must be matched by the unregister call in onDestroy.
        TuyaSdk.getEventBus().register(this);
        mModel = new BindDeviceSucModel(mContext, mHandler);
    }


    public void showRenameDialog(final String devId, String name, final ISuccessCallback callback) {
        FamilyDialogUtils.simpleInputDialog(((Activity) mContext), mContext.getString(R.string.rename),
                "", name, mContext.getString(R.string.ty_cancel), mContext.getString(R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String deviceName) {
                        // Returning false keeps the dialog open when the entered name is null or
                        // empty.
                        if (deviceName == null || deviceName.length() == 0) {
                            ToastUtil.shortToast(mContext, com.tuyasmart.stencil.R.string.device_name_is_null);
                            return false;
                        }
                        renameTitle(devId, deviceName, callback);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    public void getRoomList() {
        mModel.getRoomList();
    }

    private void renameTitle(final String devId, final String titleName, final ISuccessCallback callback) {
        // The callback gets the new name only after the rename succeeds; on error only a toast
        // with the error text is shown.
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (null != callback) {
                    callback.onSuccess(titleName);
                }
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Both success and failure of the room request rebuild the device list, so the list is
            // shown even when rooms cannot be loaded.
            case BindDeviceSucModel.WHAT_GET_ROOM_LIST_SUC:
            case BindDeviceSucModel.WHAT_GET_ROOM_LIST_FAIL:
                updateDevList();
                break;
            case BindDeviceSuccessPresenter.ADD_DEVICE_TO_ROOM_FAILED:
                ToastUtil.showToast(mContext, mContext.getString(R.string.ty_ez_status_failed));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public abstract void updateDevList();

    protected void updateList(List<DeviceBean> successBeans, List<ConfigErrorRespBean> failBeans) {
        // Rows for the view; mapTrace keeps at most one row per device id within this call.
        List<DevConfigFacadeBean> devConfigFacadeBeen = new ArrayList<>();

        Map<String, DevConfigFacadeBean> mapTrace = new HashMap();
        if (successBeans != null) {
            for (DeviceBean devInfoBean : successBeans) {
                // Successes are processed first, so a failure entry whose id matches a success is
                // skipped and that device shows as succeeded.
                if (!mapTrace.containsKey(devInfoBean.getDevId())) {
                    DevConfigFacadeBean facadeBean = new DevConfigFacadeBean();
                    facadeBean.setDevId(devInfoBean.getDevId());
                    facadeBean.setIconUrl(devInfoBean.getIconUrl());
                    facadeBean.setName(devInfoBean.getName());
                    devConfigFacadeBeen.add(facadeBean);
                    mapTrace.put(devInfoBean.getDevId(), facadeBean);
                }
                // Unlike mapTrace, which is local to this call, successDevIds persists, so a
                // device seen in an earlier call is not added again.
                if (successDevIds != null && !successDevIds.contains(devInfoBean.getDevId())) {
                    successDevIds.add(devInfoBean.getDevId());
                    mSuccessBeanList.add(devInfoBean);
                }
            }
        }
        //failure
        if (failBeans != null) {
            for (ConfigErrorRespBean errDevInfoBean : failBeans) {
                // Failure rows carry the error message and code so the view can show why that
                // device failed.
                if (!mapTrace.containsKey(errDevInfoBean.getId())) {
                    DevConfigFacadeBean facadeBean = new DevConfigFacadeBean();
                    facadeBean.setName(errDevInfoBean.getName());
                    facadeBean.setFailStatus(errDevInfoBean.getErrorMsg());
                    facadeBean.setIconUrl(errDevInfoBean.getIconUrl());
                    facadeBean.setDevId(errDevInfoBean.getId());
                    facadeBean.setErrorCode(errDevInfoBean.getErrorCode());
                    devConfigFacadeBeen.add(facadeBean);
                    mapTrace.put(errDevInfoBean.getId(), facadeBean);
                }
            }
        }

        L.logInLocal(TAG, "devConfigFacadeBeen is: " + JSONObject.toJSONString(devConfigFacadeBeen));
        mView.updateDevList(devConfigFacadeBeen);
    }

    /**
     * 添加设备到所选择的房间
     *
     * @param roomSelectMap
     */
    public void setDeviceToRoom(final HashMap<String, Long> roomSelectMap) {
        Iterator iter = roomSelectMap.entrySet().iterator();
        // A single-element array so the anonymous callbacks can increment it.
        final int[] failedNumber = {0};
        // retCount is reset on each call, and every callback, success or error, increments it; the
        // callback that makes it equal the map size runs the result check. For example, with three
        // devices of which one fails, the third callback sees retCount 3 and passes failedNumber
        // 1.
        retCount = 0;
        mView.showButtonLoading(true);
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            final String devId = (String) entry.getKey();
            Long roomId = (Long) entry.getValue();
            TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    failedNumber[0]++;
                    retCount++;
                    if (retCount == roomSelectMap.size()) {
                        checkConfigDevsToRoomResult(failedNumber[0]);
                    }
                }

                @Override
                public void onSuccess() {
                    retCount++;
                    if (retCount == roomSelectMap.size()) {
                        checkConfigDevsToRoomResult(failedNumber[0]);
                    }
                }
            });
        }
    }

    private void notifyRefresh() {
        // Each service is optional; a missing one is skipped.
        AbsHomepageService homepageService = MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (null != homepageService) {
            homepageService.onRoomRelationChanged();
        }
        AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceService != null) {
            if (successDevIds != null && successDevIds.size() > 0) {
                // Each device id is sent in its own single-element list.
                for (String devId : successDevIds) {
                    List<String> tempList = new ArrayList<>();
                    tempList.add(devId);
                    deviceService.onDevicesAdd(tempList, false);
                }
            }
        }
    }

    /**
     * Clears the loading state. With no failures it finishes at once; otherwise it shows the
     * failure count and finishes only when the user confirms.
     */
    private void checkConfigDevsToRoomResult(int failedNumber) {
        mView.showButtonLoading(false);
        if (failedNumber == 0) {
            notifyRefresh();
            mView.finishConfigDevsToRoom();
        } else {
            String failMsg = String.format(mContext.getString(R.string.ty_config_dev_fialed_count), failedNumber);
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog(((Activity) mContext),
                    mContext.getString(R.string.ty_simple_confirm_title), failMsg, new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            notifyRefresh();
                            mView.finishConfigDevsToRoom();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
    }

    public void goToFeedBackActivity(String hdId) {
        // A null id shows a toast and opens nothing.
        if (hdId == null) {
            ToastUtil.shortToast(mContext, R.string.ty_config_id_not_found);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("hdId", hdId);
        bundle.putString("extra_from", "choose_feedback");
        bundle.putInt("hdType", 8);
        // Opens the "add_feedback" route with the id, the source "choose_feedback" and hdType 8.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "add_feedback").putExtras(bundle));
    }

    @Override
    public void onEvent(DevConfigSuccessUpdateEventModel event) {
        updateDevList();
    }
}
