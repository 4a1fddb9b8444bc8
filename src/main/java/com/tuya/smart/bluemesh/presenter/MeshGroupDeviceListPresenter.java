/*
 * Drives a screen for creating a Bluetooth mesh group or editing its member devices. initData
 * reads the intent to choose create or edit mode, and getData loads the mesh's devices that pass
 * the vendor filter. Devices are split between a selected list and an unselected list, and the
 * user moves them across locally. A snapshot of the selection taken at load is compared with the
 * current selection to find the adds and removals. Confirming either creates a group and pushes
 * every selected device to it, or pushes only the difference to the existing group. Results come
 * back through handleMessage on the presenter's handler.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.base.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.adapter.MeshGroupAddFailListAdapter;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.callback.IMeshGetEnableGroupCallback;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.bluemesh.model.MeshGroupDeviceListModel;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.UIFactory;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.MessageUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Devices move between mFoundDeviceBean and mAddDeviceBean only in memory. Nothing reaches the
 * mesh until doConfirm or the save dialog runs operateDevice.
 */
public class MeshGroupDeviceListPresenter extends BasePresenter implements IMeshGroupListPresenter {

    private static final String TAG = "GroupDeviceListPresenter";
    /**
     * Message codes for handleMessage. Success codes finish the screen, while failure codes expect
     * a Result in message.obj for the toast text.
     */
    public static final int WHAT_QUERY_DEVICES_FAILURE = 1;
    public static final int WHAT_QUERY_DEVICES_SUCCESS = 2;
    public static final int WHAT_ADD_GROUP_FAILURE = 3;
    public static final int WHAT_ADD_GROUP_SUCCESS = 4;
    public static final int WHAT_EDIT_DEVICE_FAILURE = 5;
    public static final int WHAT_EDIT_DEVICE_SUCCESS = 6;
    public static final int WHAT_DELETE_DEVICE_SUCCESS = 8;

    /**
     * MODE begins at 0 and is set to one of these two values by initData, before getData branches
     * on it.
     */
    protected static final int MODE_CREATE = 1;
    protected static final int MODE_EDIT = 2;
    protected IMeshGroupDeviceListView mView;
    protected Activity mActivity;
    protected ITuyaBlueMeshDevice mTuyaBlueMesh;
    protected long mGroupId;
    protected String groupName;
    protected String mVendorId;
    protected GroupBean groupBean;
    protected ITuyaGroup mGroup;
    protected String mMeshId;
    protected MeshGroupDeviceListModel mMeshGroupDeviceListModel;
    protected int MODE = 0;
    /**
     * Mesh devices that pass filterDevice and are not selected, shown as candidates.
     */
    protected ArrayList<DeviceBean> mFoundDeviceBean = new ArrayList<>();
    /**
     * Devices currently chosen as group members; this is the list the view shows as added.
     */
    protected ArrayList<DeviceBean> mAddDeviceBean = new ArrayList<>();
    /**
     * Snapshots taken at load time. getAddDevice and getDeleteDevice diff against
     * mOldAddDeviceBean, so it stays empty in create mode and every selected device counts as an
     * add.
     */
    protected ArrayList<DeviceBean> mOldFoundDeviceBean = new ArrayList<>();
    protected ArrayList<DeviceBean> mOldAddDeviceBean = new ArrayList<>();

    public static final String MESH_HELP_URL = "https://help.example/faq/mesh2";

    /**
     * The order matters: the model must exist and initData must have set MODE, mMeshId and
     * mVendorId before getData queries devices.
     */
    public MeshGroupDeviceListPresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView view) {
        this.mActivity = activity;
        this.mView = view;
        initModel();
        initData();
        getData();
    }

    protected void initModel(){
        mMeshGroupDeviceListModel = new MeshGroupDeviceListModel(mActivity);
    }

    /**
     * Static helper that shows a non-cancelable alert with one button. The button has no listener,
     * so tapping it only dismisses the dialog.
     */
    public static void simpleKnownDialog(Context context, CharSequence message) {
        AlertDialog.Builder builder = UIFactory.buildAlertDialog(context);
        builder.setPositiveButton(R.string.cancel_tip, null);
        builder.setTitle(context.getString(R.string.ty_simple_confirm_title));
        builder.setMessage(message).setCancelable(false);
        builder.create().show();
    }

    /**
     * An id given as a long extra wins. Otherwise a string extra is parsed as a decimal long,
     * which throws on non-numeric text, and a missing or empty value leaves -1, meaning create
     * mode.
     */
    protected void initData() {
        long groupId = mActivity.getIntent().getLongExtra("groupId", -1);
        if(groupId == -1){
            String sGroupId = mActivity.getIntent().getStringExtra("groupId");
            if(sGroupId != null && !sGroupId.isEmpty()){
                groupId = Long.parseLong(sGroupId);
            }
        }
        L.d(TAG,"groupId="+groupId);
        // The vendor id from the intent is reduced to its main vendor id. In edit mode it is then
        // replaced by the one taken from the stored group's category.
        if(mActivity.getIntent().getStringExtra("extra_vendor_id") != null){
            mVendorId = ParseMeshUtils.getDeviceMainVenderId(mActivity.getIntent().getStringExtra("extra_vendor_id"));
        }
        mMeshId = mActivity.getIntent().getStringExtra("meshId");
        mTuyaBlueMesh = getMeshDevice(mMeshId);

        if (groupId != -1) {
            mGroupId = groupId;
            MODE = MODE_EDIT;
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
            if(groupBean != null){
                if(groupBean.getCategory() != null){
                    mVendorId = ParseMeshUtils.getDeviceMainVenderId(groupBean.getCategory());
                }
                groupName = groupBean.getName();
            }
        } else {
            MODE = MODE_CREATE;
        }
    }

    /**
     * Create mode lists every matching mesh device as a candidate. Edit mode also splits them into
     * members and non-members.
     */
    public void getData(){
        if(MODE == MODE_CREATE){
            queryMeshDevices();
        }else{
            initGroup();
        }
    }

    /**
     * The group bean is read again from the local data cache. If it is absent, mGroup stays null,
     * no devices load, and later group actions stop at checkGroupInit.
     */
    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(this.mGroupId);
        if (groupBean != null) {
            mGroup = getMeshGroupInstance(this.mGroupId);
            queryDevicesByGroupId();
        } else {
            ToastUtil.shortToast(mActivity, "group init fail");
        }
    }

    /**
     * Rather than updating the view directly, this posts the result through mHandler, so the
     * refresh runs in handleMessage as WHAT_QUERY_DEVICES_SUCCESS.
     */
    protected void queryMeshDevices(){
        mFoundDeviceBean.clear();
        List<? extends DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mMeshId);
        for (DeviceBean bean : deviceBeans) {
            if(!filterDevice(bean)){
                continue;
            }
            mFoundDeviceBean.add(bean);
            mOldFoundDeviceBean.add(bean);
        }
        mHandler.sendMessage(MessageUtil.getResultMessage(WHAT_QUERY_DEVICES_SUCCESS, mFoundDeviceBean));
    }

    /**
     * Keeps a device only when its category's main vendor id equals mVendorId. If mVendorId is
     * null, only devices whose main vendor id is also null pass.
     */
    protected boolean filterDevice(DeviceBean bean){
        return TextUtils.equals(ParseMeshUtils.getDeviceMainVenderId(bean.getCategory()),mVendorId);
    }

    /**
     * Rebuilds both lists from the mesh's device list and the group's stored members, matching
     * them by devId.
     */
    public void queryDevicesByGroupId() {
        mFoundDeviceBean.clear();
        mAddDeviceBean.clear();
        List<? extends DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mMeshId);
        for (DeviceBean bean : deviceBeans) {
            if(!filterDevice(bean)){
                continue;
            }
            mFoundDeviceBean.add(bean);
            L.d("debug","bean--->  nodeid:"+bean.getNodeId()+"  productId:"+bean.getProductId()+"   devId:"+bean.getDevId());
        }

        List<DeviceBean> allDevices = TuyaHomeSdk.getDataInstance().getGroupDeviceList(mGroupId);
        if (allDevices != null && allDevices.size() > 0) {
            // The loop runs over a copy because matching devices are removed from mFoundDeviceBean
            // inside it. For example, with found devices A, B and C and group members B and C,
            // mAddDeviceBean ends as [B, C] and mFoundDeviceBean as [A].
            List<DeviceBean> foundDevices = new ArrayList<>();
            foundDevices.addAll(mFoundDeviceBean);
            for (DeviceBean foundDevice : foundDevices) {
                for (DeviceBean bean : allDevices) {
                    if (bean.getDevId().equals(foundDevice.getDevId())) {
                        mAddDeviceBean.add(foundDevice);
                        mFoundDeviceBean.remove(foundDevice);
                    }
                }
            }
            // Snapshots are taken only when the group has stored members. With none, both
            // snapshots stay empty and every later selection counts as an add.
            mOldAddDeviceBean.addAll(mAddDeviceBean);
            mOldFoundDeviceBean.addAll(mFoundDeviceBean);
        }
        updateDeviceList();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case WHAT_ADD_GROUP_SUCCESS:
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.success));
                // message.obj carries the group id, sent by showOperateSuccessDialog or the
                // failure dialog. In create mode the screen before is closed as well, and a jump
                // to the new group's page is requested.
                DeviceServiceManager.onGroupAdd((Long) message.obj);
                mView.finishActivity();
                if (MODE == MODE_CREATE) {
                    EventSender.closeBeforeActivity();
                    EventSender.sendJumpToGroupPage((Long) message.obj);
                }
                break;
            case WHAT_DELETE_DEVICE_SUCCESS:
                L.e(TAG, "WHAT_DELETE_DEVICE_SUCCESS ");
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.success));
                mView.finishActivity();
                // The group is removed only from the edit flow, so the screens behind are closed
                // and a page-close event is posted on the SDK event bus.
                if (MODE == MODE_EDIT) {
                    EventSender.closeBeforeActivity();
                    TuyaSdk.getEventBus().post(new PageCloseEventModel());
                }
                break;
            case WHAT_ADD_GROUP_FAILURE:
                ToastUtil.showToast(mActivity, ((Result) message.obj).getError());
                break;
            case WHAT_EDIT_DEVICE_SUCCESS:
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.success));
                mView.finishActivity();
                break;
            case WHAT_EDIT_DEVICE_FAILURE:
                ToastUtil.showToast(mActivity, ((Result) message.obj).getError());
                break;
            case WHAT_QUERY_DEVICES_FAILURE:
                ToastUtil.showToast(mActivity, ((Result) message.obj).getError());
                break;
            case WHAT_QUERY_DEVICES_SUCCESS:
                updateDeviceList();
                break;
            default:
                break;
        }
        return super.handleMessage(message);
    }

    /**
     * Pushes both lists to the view and ends its loading state. Every list change, whether from a
     * query or a user tap, ends here.
     */
    private void updateDeviceList() {
        mView.updateAddDeviceList(mAddDeviceBean, mFoundDeviceBean);
        mView.loadFinish();
    }


    /**
     * The dialog is pre-filled with groupName, which doConfirm has already set from the free local
     * id. The groupId argument is that local id and is passed on to createMeshGroup.
     */
    public void showInputNameDialog(final String groupId){
        String groupName = this.groupName;
        FamilyDialogUtils.simpleInputDialog(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.group_rename_dialog_title),
                "", groupName, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_cancel), mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_confirm),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String value) {
                        // An empty name, or one longer than 25 characters, shows a toast and
                        // returns false. Any other name creates the group and returns true.
                        if (TextUtils.isEmpty(value)) {
                            ToastUtil.shortToast(mActivity, com.tuya.smart.bluemesh.R.string.group_add_name_empty);
                            return false;
                        }
                        if (value.length() > 25) {
                            ToastUtil.shortToast(mActivity, "Group name is to long");
                            return false;
                        }
                        createMeshGroup(value,groupId);
                        return true;
                    }
                });
    }

    protected ITuyaBlueMeshDevice getMeshDevice(String meshId){
        return TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
    }

    protected ITuyaGroup getMeshGroupInstance(long groupId){
        return TuyaHomeSdk.newBlueMeshGroupInstance(mGroupId);
    }

    /**
     * Creates the group on the mesh with the name, mVendorId and the local id. On success it
     * records the new id, group bean and group instance, then syncs the selected devices through
     * operateDevice.
     */
    public void createMeshGroup(final String name,final String localId) {
        final ITuyaBlueMeshDevice mTuyaBlueMeshDevice = getMeshDevice(mMeshId);
        L.e(TAG, "createMeshGroup  localId:" + localId);
        mTuyaBlueMeshDevice.addGroup(name, mVendorId, localId, new IAddGroupCallback() {
            @Override
            public void onSuccess(long groupId) {
                L.d(TAG, "addMeshDevicetoGroup onSuccess ");
                mGroupId = groupId;
                groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
                mGroup = getMeshGroupInstance(groupId);
                groupName = name;
                // The device instance made for this call is released on both success and error,
                // apart from the long-lived mTuyaBlueMesh.
                mTuyaBlueMeshDevice.onDestroy();
                operateDevice();
            }

            @Override
            public void onError(String errorCode, String error) {
                L.e(TAG, "addMeshDevicetoGroup error " + errorCode + "  " + error);
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_ez_status_failed_android));
                mTuyaBlueMeshDevice.onDestroy();
            }
        });
    }

    /**
     * 获取已经添加到分组的设备
     *
     * @return 这里需要devId
     */
    private List<String> getSelectedDeviceIds() {
        List<String> devIds = new ArrayList();
        for (DeviceBean deviceBean : mAddDeviceBean) {
            devIds.add(deviceBean.getDevId());
        }
        return devIds;
    }

    /**
     * Only works once mGroup exists. Errors are only logged, while success posts
     * WHAT_DELETE_DEVICE_SUCCESS so the screen closes.
     */
    public void dismissGroup() {
        if (!checkGroupInit()) {
            return;
        }
        mGroup.dismissGroup(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "dismissGroup fail " + code + "  " + error);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "dismissGroup success ");
                mHandler.sendEmptyMessage(WHAT_DELETE_DEVICE_SUCCESS);
            }
        });
    }

    /**
     * Returns false and shows a toast when no group instance was made, which happens in edit mode
     * when the group bean was missing, or in create mode before the group is added.
     */
    public boolean checkGroupInit() {
        if (mGroup == null) {
            ToastUtil.shortToast(mActivity, "group init fail");
            return false;
        }
        return true;
    }

    /**
     * Moves the device from selected back to candidates and refreshes the view. Only the in-memory
     * lists change here.
     */
    public void removeDeviceToMeshGroup(DeviceBean deviceBean) {
        mAddDeviceBean.remove(deviceBean);
        mFoundDeviceBean.add(deviceBean);
        updateDeviceList();
    }

    /**
     * The reverse of removeDeviceToMeshGroup: moves the device from candidates to selected and
     * refreshes the view.
     */
    public void addDeviceToMeshGroup(DeviceBean deviceBean) {
        L.e(TAG, "addDeviceToMeshGroup  getDevId：" + deviceBean.getDevId());
        mFoundDeviceBean.remove(deviceBean);
        mAddDeviceBean.add(deviceBean);
        updateDeviceList();
    }

    /**
     * Builds the default name from a hex local id minus 32768. For example, "8003" parses to
     * 32771, giving 3, so the name is the flag string followed by 3. "8000" gives 0, and a smaller
     * id gives a negative value; both get the flag string alone.
     */
    protected String getGroupName(String localId) {
        String groupName = "";
        int temp = Integer.parseInt(localId, 16) - 32768;
        if (temp > 0) {
            groupName = mActivity.getString(com.tuya.smart.bluemesh.R.string.group_item_flag) + temp;
        } else {
            groupName = mActivity.getString(com.tuya.smart.bluemesh.R.string.group_item_flag);
        }
        return groupName;
    }

    @Override
    public void doConfirm() {
        if (MODE == MODE_CREATE) {
            ProgressUtil.showLoading(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.loading));
            mMeshGroupDeviceListModel.getEnableGroupId(mMeshId, new IMeshGetEnableGroupCallback() {
                @Override
                public void onSuccess(final String enableLocalId) {
                    L.d(TAG, "request localId " + enableLocalId);
                    ProgressUtil.hideLoading();
                    groupName = getGroupName(enableLocalId);
                    // Hops to the Android main thread before showing the dialog, since the model
                    // callback is not bound to a particular thread.
                    Observable.just(1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    showInputNameDialog(enableLocalId);
                                }
                            });
                }

                @Override
                public void onFail(String error) {
                    L.d(TAG, "request localId fail:" + error);
                    ProgressUtil.hideLoading();
                    ToastUtil.shortToast(mActivity, error);
                }
            });
        } else {
            if (getAddDevice().isEmpty() && getDeleteDevice().isEmpty()) {
                mView.finishActivity();
            } else {
                operateDevice();
            }
        }
    }

    /**
     * Computes the adds and removals once, and the callbacks below capture them. After a one
     * second delay it hands both lists to the model, which reports progress per device and then
     * one final result.
     */
    public void operateDevice() {
        final ArrayList<DeviceBean> addBeans = getAddDevice();
        final ArrayList<DeviceBean> removeBeans = getDeleteDevice();
        // A pattern whose %s is later filled with the progress count. For example, 2 adds and 1
        // removal give "%s/3" plus the tip, first shown as "0/3".
        final String msg = "%s/" + (addBeans.size() + removeBeans.size()) + "  " + mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_add_group_tip);
        final Dialog mProgressDialog = new Dialog(mActivity, R.style.TY_Progress_Dialog);
        mProgressDialog.setContentView(com.tuya.smart.bluemesh.R.layout.bluemesh_dialog_progress);
        final TextView tvMsg = (TextView) mProgressDialog.findViewById(R.id.progress_dialog_message);
        tvMsg.setText(String.format(msg, "0"));
        // The dialog can be dismissed with back but not by touching outside it. Progress updates
        // still write to tvMsg after a dismissal.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMeshGroupDeviceListModel.operateDevice(mGroup, addBeans, removeBeans, new IMeshOperateGroupListener() {
                    @Override
                    public void operateSuccess(DeviceBean bean, final int cout) {
                        L.d(TAG, "operateSuccess bean:" + bean.getName() + "success " + cout);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvMsg.setText(String.format(msg, "" + cout));
                            }
                        });
                    }

                    @Override
                    public void operateFinish(final ArrayList<MeshGroupFailBean> failList) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty fail list means every operation worked.
                                // Otherwise the failed devices are listed together with the total
                                // operation count.
                                if (failList == null || failList.isEmpty()) {
                                    showOperateSuccessDialog();
                                } else {
                                    showOperateFaileDialog(failList,addBeans.size() + removeBeans.size());
                                }
                                if (failList != null) {
                                    for (MeshGroupFailBean meshGroupFailBean : failList) {
                                        L.e(TAG, "opera}teFinish fail:" + meshGroupFailBean.getName());
                                    }
                                }
                                // The progress dialog closes only after the result dialog or
                                // success message has been triggered.
                                mProgressDialog.cancel();
                            }
                        });
                    }

                    @Override
                    public void operateFail(DeviceBean bean, final int cout) {
                        L.d(TAG, "operateFail bean:" + bean.getName() + "success " + cout);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvMsg.setText(String.format(msg, "" + cout));
                            }
                        });
                    }
                });
            }
        }, 1000);
    }

    /**
     * Routes success through handleMessage as WHAT_ADD_GROUP_SUCCESS with the current mGroupId, so
     * both modes share one finishing path.
     */
    public void showOperateSuccessDialog() {
        mHandler.sendMessage(MessageUtil.getMessage(WHAT_ADD_GROUP_SUCCESS, mGroupId));
    }

    /**
     * Lists the failed devices in a dialog. subOperateCount is the number of adds plus removals
     * that were attempted, which tells whether anything succeeded.
     */
    public void showOperateFaileDialog(final ArrayList<MeshGroupFailBean> failList, final int subOperateCount) {
        final MeshGroupAddFailListAdapter adapter = new MeshGroupAddFailListAdapter(mActivity);
        adapter.setData(failList);
        View contentView = LayoutInflater.from(mActivity).inflate(com.tuya.smart.bluemesh.R.layout.bluemesh_dialog_custom_list, null);
        RecyclerView listView = contentView.findViewById(com.tuya.smart.bluemesh.R.id.dialog_simple_listview);
        listView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        FamilyDialogUtils.showCustomDialog(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_group_list_failure), "",
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_alert_confirm),
                "", false, contentView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        // In create mode the group already exists even when all device operations
                        // fail. For example, 3 attempts with 3 failures still register the group
                        // and close the screens but skip the jump to the group page, while 3
                        // attempts with 1 failure take the normal success path.
                        if (MODE == MODE_CREATE) {
                            if (failList.size() == subOperateCount) {
                                DeviceServiceManager.onGroupAdd(mGroupId);
                                mView.finishActivity();
                                EventSender.closeBeforeActivity();
                            } else {
                                mHandler.sendMessage(MessageUtil.getMessage(WHAT_ADD_GROUP_SUCCESS, mGroupId));
                            }
                        } else {
                            mView.finishActivity();
                        }
                        return false;
                    }
                });
    }

    /**
     * Devices selected now that were not in the load-time snapshot, compared with List.contains,
     * which uses DeviceBean equality.
     */
    public ArrayList<DeviceBean> getAddDevice() {
        ArrayList<DeviceBean> deviceBeans = new ArrayList<>();
        for (DeviceBean bean : mAddDeviceBean) {
            if (!mOldAddDeviceBean.contains(bean)) {
                deviceBeans.add(bean);
            }
        }
        L.e(TAG, "getAddDevice:" + deviceBeans.size());
        return deviceBeans;
    }

    /**
     * Devices in the load-time snapshot that are no longer selected, the counterpart of
     * getAddDevice.
     */
    public ArrayList<DeviceBean> getDeleteDevice() {
        ArrayList<DeviceBean> deviceBeans = new ArrayList<>();
        for (DeviceBean bean : mOldAddDeviceBean) {
            if (!mAddDeviceBean.contains(bean)) {
                deviceBeans.add(bean);
            }
        }
        L.e(TAG, "getDeleteDevice:" + deviceBeans.size());
        return deviceBeans;
    }

    /**
     * True if any device in the mesh is locally online. A null or empty device list gives false.
     */
    public boolean checkIsLocalOnline() {
        List<? extends DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mMeshId);
        if (deviceBeans == null || deviceBeans.isEmpty()) {
            return false;
        }
        for (DeviceBean bean : deviceBeans) {
            if (bean.getIsLocalOnline()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void doBack() {
        //如果设备列表为空，返回时弹窗提示用户
        if (mAddDeviceBean.isEmpty()) {
            if(MODE == MODE_CREATE){
                mView.finishActivity();
            }else{
                showEmptyListDialog();
            }
        } else {
            // With a selection, the screen closes straight away only when nothing differs from the
            // snapshot. Otherwise the user chooses to save, discard or cancel.
            if (getAddDevice().isEmpty() && getDeleteDevice().isEmpty()) {
                mView.finishActivity();
            } else {
                showSaveDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        if(mTuyaBlueMesh != null){
            mTuyaBlueMesh.onDestroy();
        }
        if(mGroup != null){
            mGroup.onDestroy();
        }
    }

    @Override
    public void onClickSelect(int type, DeviceBean bean) {
        // Offline devices cannot be moved. Tapping one opens the help prompt instead. Type 1
        // removes the device from the selection, and any other type adds it.
        if (!bean.getIsOnline()) {
            showHelpPageDialog();
            return;
        }
        if (type == 1) {
            removeDeviceToMeshGroup(bean);
        } else {
            addDeviceToMeshGroup(bean);
        }
    }

    /**
     * Only the cancel callback acts: it opens the help page. The confirm callback does nothing.
     */
    public void showHelpPageDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_group_unadmin),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.cancel_tip),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_open_help),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                    }

                    @Override
                    public void onCancelClick() {
                        gotoHelp();
                    }
                });
    }

    /**
     * Looks up the help page address by the biz code and key, then opens it through the router. A
     * full-page loader is shown until the lookup ends either way.
     */
    private void gotoHelp() {
        ProgressUtils.showLoadingViewFullPage(mActivity);
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh2", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                ProgressUtils.hideLoadingViewFullPage();
                Bundle bundle = new Bundle();
                bundle.putString("Title", mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_user_help_title));
                UrlRouter.execute(mActivity, url);
            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mActivity, error);
            }
        });
    }

    /**
     * Confirming deletes the whole group through dismissGroup; cancel leaves the screen open.
     */
    private void showEmptyListDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_group_nodevice),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.operation_delete),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        dismissGroup();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /**
     * Choice 0 (save) runs the same path as the confirm button and choice 1 (discard) closes
     * without changes. Cancel leaves the screen open.
     */
    public void showSaveDialog() {
        String[] names = {mActivity.getString(com.tuya.smart.bluemesh.R.string.save), mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_discard)};
        FamilyDialogUtils.centerChooseDialog(mActivity,
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_group_list_save),
                "", names, mActivity.getString(com.tuya.smart.bluemesh.R.string.cancel), new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onChoose(int i) {
                        if (i == 0) {
                            doConfirm();
                        } else if (i == 1) {
                            mView.finishActivity();
                        }
                    }
                });
    }
}
