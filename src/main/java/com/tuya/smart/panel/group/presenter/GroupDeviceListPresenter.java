/*
 * Drives a device picker that creates or edits a lighting group, or a group pack inside an area.
 * The constructor reads the launch intent to fix the mode and target, then loads a page of
 * candidate devices into the view; devices already checked on load are kept as the original
 * members. On confirm, create mode asks for a name and calls a create API chosen by the device
 * kind, while edit mode diffs the selection against the originals and sends only additions and
 * removals. Every create or edit call reports to one shared listener, which collects failed
 * devices and then shows them in a dialog, closes the screen, or posts a message that opens the
 * new group.
 */
package com.tuya.smart.panel.group.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.area.LightingGroupManager;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.GroupDeviceListRespBean;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.group.adapter.GroupAddFailListAdapter;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.uispecs.component.controller.HierarchyDataBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all selection and diff state; the view only draws lists, counts and the loading state, and
 * hands back the checked items.
 */
public class GroupDeviceListPresenter extends BasePresenter {
    /**
     * Codes switched on in handleMessage: failure codes carry a Result whose error is toasted, and
     * WHAT_ADD_GROUP_SUCCESS carries the new group's Long id.
     */
    public static final int WHAT_QUERY_DEVICES_FAILURE = 1;
    public static final int WHAT_QUERY_DEVICES_SUCCESS = 2;
    public static final int WHAT_ADD_GROUP_FAILURE = 3;
    public static final int WHAT_ADD_GROUP_SUCCESS = 4;
    public static final int WHAT_EDIT_DEVICE_FAILURE = 5;
    public static final int WHAT_EDIT_DEVICE_SUCCESS = 6;
    public static final int WHAT_ADD_ZIGBEE_GROUP_FAILURE = 8;
    public static final int WHAT_DELETE_ZIGBEE_GROUP_FAILURE = 9;
    private static final String TAG = "GroupListPresenter";
    private static final int MODE_CREATE = 1;
    private static final int MODE_EDIT = 2;
    private Activity mActivity;
    private IGroupDeviceListView mView;

    /**
     * Stays 0 until initMode sets MODE_CREATE or MODE_EDIT; saveResult acts only on those two
     * values.
     */
    private int MODE = 0;

    private String mDevId;
    private String mLocalId;
    /**
     * Edit target for plain groups; left at its default 0 when creating, and passed as such to the
     * device list query.
     */
    private long mGroupId;
    private String mGroupPackId;
    private long mAreaId;
    private String mTopCategory;
    /**
     * Value 1 means a group pack in an area; any other value is treated as a plain group.
     */
    private int mGroupType;

    private DeviceBean mDeviceBean;

    /**
     * Stays -1 if no family service is found, and that -1 is then passed to every query and create
     * call.
     */
    private long mHomeId = -1;
    /**
     * Devices to remove and to add, recomputed by filterGroupBean before each edit;
     * dealGroupResult also reads them to turn failed ids back into beans.
     */
    private List<ComplexDeviceBean> mEditToDeleteDeviceIds = new ArrayList<>();

    private List<ComplexDeviceBean> mEditToAddDeviceIds = new ArrayList<>();
    /**
     * Checked devices from every loaded page, appended by updateDeviceList, so it grows with
     * loadMore; it is the baseline for diffs and for the unchanged check in saveResult.
     */
    private List<ComplexDeviceBean> mEditOriginalDeviceIds = new ArrayList<>();
    /**
     * Rebuilt by getSelectedDeviceIds on each selection change and on confirm; the create calls
     * send mSelectedDeviceBeans.
     */
    private List<String> mSelectedDeviceIds;
    private List<ComplexDeviceBean> mSelectedDeviceBeans;

    /**
     * Page key sent as a string, starting at 1 and raised by loadMore before each further page.
     */
    private int offsetKey = 1;

    public GroupDeviceListPresenter(GroupDeviceListActivity activity, IGroupDeviceListView iView) {
        this.mActivity = activity;
        this.mView = iView;
        // initMode runs first so the mode and ids exist, and the home id is read before getData
        // because every query passes it.
        initMode();
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (null != absFamilyService) {
            mHomeId = absFamilyService.getCurrentHomeId();
        }
        getData();
    }

    /**
     * Pack type: an empty pack id means create, otherwise edit. Plain group: a group id other than
     * -1 means edit and loads the cached GroupBean for editGroup; otherwise create, for the device
     * in extra_dev_id.
     */
    private void initMode() {
        Intent intent = mActivity.getIntent();
        mGroupType = intent.getIntExtra("extra_group_type", 0);
        if (mGroupType == 1) {
            mAreaId = mActivity.getIntent().getLongExtra("extra_area_id", -1);
            mGroupPackId = mActivity.getIntent().getStringExtra("extra_group_pack_id");
            mTopCategory = mActivity.getIntent().getStringExtra("extra_top_category");
            if (TextUtils.isEmpty(mGroupPackId)) {
                MODE = MODE_CREATE;
            } else {
                MODE = MODE_EDIT;
                mActivity.setTitle(R.string.group_title_select_device);
            }
        } else {
            long groupId = mActivity.getIntent().getLongExtra("extra_group_id", -1);
            if (groupId != -1) {
                mGroupId = groupId;
                MODE = MODE_EDIT;
                mActivity.setTitle(R.string.group_title_select_device);
                mGroupBean = TuyaHomeRelationCacheManager.getInstance().getGroupBean(mGroupId);
                // This early return skips the count reset below, so only create mode and pack
                // edits reset the counts here.
                return;
            } else {
                mDevId = mActivity.getIntent().getStringExtra("extra_dev_id");
                MODE = MODE_CREATE;
            }
        }
        // 初始化全部设备数量
        mView.updateDeviceNumber(MODE, 0, 0);
    }

    /**
     * One callback shared by all create and edit calls. onResult carries no cloud failure list;
     * handleResult and onError re-enable the next-step button that the pack calls disable.
     */
    private DefaultDeviceTransferListener transferListener = new DefaultDeviceTransferListener() {

        @Override
        public void onResult(List<FilterGroup> filterGroups) {
            dealGroupResult(null, filterGroups);
        }

        @Override
        public void handleResult(TransferResultSummary transferResultSummary) {
            mView.setNextStepEnable(true);
            dealGroupResult(transferResultSummary);
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            ToastUtil.showToast(mActivity, errorMsg);
            mView.setNextStepEnable(true);
            mView.loadFinish();
        }
    };

    /**
     * Turns a transfer summary into failed device beans: ids the cloud reports as failed are
     * looked up among the current add and remove lists, and ids found in neither are dropped. With
     * no cloud result or no failed list it passes null instead. Example: failed [d2, d9] with only
     * d2 in the add list gives [d2].
     */
    private void dealGroupResult(TransferResultSummary transferResultSummary) {
        mView.loadFinish();
        // A null summary only ends the loading state; the screen stays open.
        if (transferResultSummary == null) {
            return;
        }
        List<String> faileds = null;
       if (transferResultSummary.getUpdateDevicesByCloudResult() != null){
            faileds = transferResultSummary.getUpdateDevicesByCloudResult().getFailed();
       }

        if (faileds == null) {
            dealGroupResult(null, transferResultSummary.getFilterGroups());
            return;
        }
        Map<String, ComplexDeviceBean> deviceIdBeanMap = new HashMap<>();
        for (ComplexDeviceBean complexDeviceBean : mEditToDeleteDeviceIds) {
            deviceIdBeanMap.put(complexDeviceBean.getDevId(), complexDeviceBean);
        }
        for (ComplexDeviceBean complexDeviceBean : mEditToAddDeviceIds) {
            deviceIdBeanMap.put(complexDeviceBean.getDevId(), complexDeviceBean);
        }
        List<ComplexDeviceBean> failedDeviceList = new ArrayList<>();
        for (String devId:faileds){
            if (deviceIdBeanMap.get(devId)!=null){
                failedDeviceList.add(deviceIdBeanMap.get(devId));
            }
        }
        dealGroupResult(failedDeviceList, transferResultSummary.getFilterGroups());
    }

    /**
     * Only the first FilterGroup is inspected. Add failures are looked up by the id of its target
     * group. Remove failures are taken for every group they are kept under, as a pack's group is
     * not mGroupId. Null or empty groups close the screen straight away.
     */
    private void dealGroupResult(List<ComplexDeviceBean> addFailedDevices, List<FilterGroup> groups) {
        mView.loadFinish();
        if (groups != null && groups.size() > 0) {
            FilterGroup filterGroup = groups.get(0);
            // A null first group returns with the screen left open.
            if (filterGroup == null) {
                return;
            }
            Map<Long, List<ComplexDeviceBean>> addErrorBeans = filterGroup.getBindErrorDeviceBeans();
            Map<Long, List<ComplexDeviceBean>> deleteErrorBeans = filterGroup.getRemoveErrorDeviceBeans();
            ArrayList<ComplexDeviceBean> errorDevices = new ArrayList<>();
            if (addErrorBeans != null) {
                List<ComplexDeviceBean> addFailures = addErrorBeans.get(filterGroup.getCanBeAddedGroup().getId());
                if (addFailures != null && addFailures.size() > 0) {
                    errorDevices.addAll(addFailures);
                }
            }

            if (deleteErrorBeans != null) {
                for (List<ComplexDeviceBean> deleteFailures : deleteErrorBeans.values()) {
                    if (deleteFailures != null && deleteFailures.size() > 0) {
                        errorDevices.addAll(deleteFailures);
                    }
                }
            }
            // Cloud-reported failures are appended after the SDK's per-group add and remove
            // failures, so one dialog lists both.
            if (addFailedDevices != null){
                errorDevices.addAll(addFailedDevices);
            }
            // The screen closes on its own only when nothing failed; otherwise it closes when the
            // failure dialog is confirmed. A group made (not a pack) then opens its page.
            if (errorDevices.isEmpty() && MODE == MODE_CREATE && mGroupType != 1) {
                // the listener hears the result twice: the page opens once
                mHandler.removeMessages(WHAT_ADD_GROUP_SUCCESS);
                mHandler.sendMessage(MessageUtil.getMessage(WHAT_ADD_GROUP_SUCCESS, filterGroup.getCanBeAddedGroup().getId()));
            } else if (errorDevices.isEmpty()) {
                mView.finishActivity();
            } else {
                showOperateFaileDialog(errorDevices);
            }

        } else
            mView.finishActivity();
    }

    /**
     * 参与失败列表
     * @param errorDevices
     */
    public void showOperateFaileDialog(ArrayList<ComplexDeviceBean> errorDevices) {
        L.d(TAG, "showOperateFaileDialog");
        GroupAddFailListAdapter adapter = new GroupAddFailListAdapter(mActivity);
        adapter.setData(errorDevices);
        RecyclerView recyclerView = new RecyclerView(mActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        FamilyDialogUtils.showCustomDialog(mActivity,
                mActivity.getString(R.string.ty_mesh_ble_group_list_failure),
                "",
                mActivity.getString(R.string.ty_alert_confirm),
                "",
                false,
                recyclerView,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object userData) {
                        mView.finishActivity();
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object userData) {
                        return false;
                    }
                });
    }

    private GroupBean mGroupBean;

    /**
     * Pack type asks the pack instance for devices that may join, 20 per page at offsetKey. Plain
     * groups go through queryDevicesByProductId, but only once the cached device (create) or group
     * (edit) is found; otherwise loading just stops.
     */
    public void getData() {
        mView.loadStart();
        if (mGroupType == 1) {
            TuyaLightingKitSDK.getInstance().newGroupPackInstance(mHomeId, mGroupPackId)
                    .getAvailableDevices2JoinGroupPack(mAreaId, "zm", 20, String.valueOf(offsetKey), new ITuyaResultCallback<GroupDeviceListRespBean>() {
                        @Override
                        public void onSuccess(GroupDeviceListRespBean result) {
                            // A null response ends loading without touching the list.
                            if (result == null) {
                                mView.loadFinish();
                                return;
                            }
                            updateDeviceList(result.devices);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            ToastUtil.showToast(mActivity, errorMessage);
                            mView.loadFinish();
                        }
                    });
            return;
        }
        if (MODE == MODE_CREATE) {
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (mDeviceBean != null) {
                L.i(TAG, "deviceBean.areaId" + mDeviceBean.getAreaId());
                queryDevicesByProductId();
            } else {
                mView.loadFinish();
            }
        } else {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
            if (groupBean != null) {
                queryDevicesByProductId();
            } else {
                mView.loadFinish();
            }
        }
    }

    /**
     * Pack pages reuse getData, which also shows the loading state; plain groups query the next
     * page directly.
     */
    public void loadMore() {
        offsetKey += 1;
        if (mGroupType == 1) {
            getData();
        } else {
            queryDevicesByProductId();
        }
    }

    /**
     * Fetches a page of candidates for the home, group id (0 when creating) and source device;
     * results are posted to the UI thread before updateDeviceList touches the view.
     */
    public void queryDevicesByProductId() {
        LightingGroupManager.getInstance().getGroupDeviceList(mHomeId, mGroupId, mDevId, String.valueOf(offsetKey), new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(final List<GroupDeviceBean> result) {

                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateDeviceList(result);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.showToast(mActivity, errorMessage);
                mView.loadFinish();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_QUERY_DEVICES_FAILURE:
                Result failResult = (Result) msg.obj;
                ToastUtil.showToast(mActivity, failResult.getError());
                mView.loadFinish();
                break;
            case WHAT_QUERY_DEVICES_SUCCESS:
                Result successResult = (Result) msg.obj;
                ArrayList<GroupDeviceBean> deviceBeans = (ArrayList<GroupDeviceBean>) successResult.getObj();
                updateDeviceList(deviceBeans);
                break;
            case WHAT_ADD_GROUP_FAILURE:
            case WHAT_ADD_ZIGBEE_GROUP_FAILURE:
            case WHAT_DELETE_ZIGBEE_GROUP_FAILURE:
                Result addGroupFailResult = (Result) msg.obj;
                ToastUtil.showToast(mActivity, addGroupFailResult.getError());
                break;
            case WHAT_ADD_GROUP_SUCCESS:
                mView.finishActivity();
                // obj is the Long id posted by dealGroupResult; the new group is announced, the
                // previous screen closed and the group's page opened.
                Long groupId = (Long) msg.obj;
                DeviceServiceManager.onGroupAdd(groupId);
                EventSender.closeBeforeActivity();
                EventSender.sendJumpToGroupPage(groupId);
                break;
            case WHAT_EDIT_DEVICE_FAILURE:
                Result editFailResult = (Result) msg.obj;
                ToastUtil.showToast(mActivity, editFailResult.getError());
                break;
            case WHAT_EDIT_DEVICE_SUCCESS:
                mView.finishActivity();
                break;
        }
        // Every code, handled or not, is also passed on to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * Records each page's checked beans as original members before handing the page to the view; a
     * null page still reaches the view and ends loading.
     */
    private void updateDeviceList(List<GroupDeviceBean> deviceBeans) {
        if (deviceBeans != null) {
            for (GroupDeviceBean bean : deviceBeans){
                if (bean.isChecked()){
                    mEditOriginalDeviceIds.add(bean);
                }
            }
        }
        mView.updateDeviceList(deviceBeans);
        mView.loadFinish();
    }

    /**
     * Always reports the menu click as handled.
     */
    public boolean onMenuItemClick() {
        checkSelected();
        return true;
    }

    private void checkSelected() {

        List<ComplexDeviceBean> selectedDeviceIds = getSelectedDeviceIds();
        saveResult(selectedDeviceIds);
    }

    private void saveResult(List<ComplexDeviceBean> selectedDeviceIds) {
        if (MODE == MODE_CREATE) {

            showInputNameDialog(selectedDeviceIds);
        } else if (MODE == MODE_EDIT) {
            // Uses List.equals, element by element in order. Example: originals [A, B] with
            // selection [B, A] differ here, so an edit goes out whose diff is empty.
            if (mEditOriginalDeviceIds != null && selectedDeviceIds.equals(mEditOriginalDeviceIds)) {
                mView.finishActivity();
                return;
            }
            // 区域跳转过来的
            if (mGroupType == 1) {
                editGroupPack(selectedDeviceIds);
                return;
            }
            editGroup(selectedDeviceIds);
        }
    }

    /**
     * Computes the diff and disables the next step until the listener answers, so the pack edit
     * can't be submitted again meanwhile.
     */
    private void editGroupPack(List<ComplexDeviceBean> selectedDeviceIds) {
        mView.loadStart();
        filterGroupBean(selectedDeviceIds);
        mView.setNextStepEnable(false);
        TuyaLightingKitSDK.getInstance().newGroupPackInstance(mHomeId, mGroupPackId)
                .editPackedGroup(mEditToAddDeviceIds, mEditToDeleteDeviceIds, transferListener);
    }

    /**
     * Needs the GroupBean cached by initMode; its type picks the edit call, and a type outside 0
     * to 2 sends nothing.
     */
    private void editGroup(List<ComplexDeviceBean> selectedDeviceIds) {
        if (mGroupBean == null) {
            return;
        }
        mView.loadStart();
        int groupType = mGroupBean.getType();
        // 0: Wi-Fi group, 1: sigmesh group, 2: ZigBee group
        switch (groupType) {
            case 0:
                editWifiGroup(selectedDeviceIds);
                break;
            case 1:
                editSigmeshGroup(selectedDeviceIds);
                break;
            case 2:
                editZigbeeGroup(selectedDeviceIds);
                break;
            default:
                break;
        }
    }

    private void editSigmeshGroup(List<ComplexDeviceBean> selectedDeviceIds) {
        filterGroupBean(selectedDeviceIds);
        LightingGroupManager.getInstance().editMeshGroupByGateway(mHomeId, 0, mGroupId, mEditToAddDeviceIds, mEditToDeleteDeviceIds, transferListener);
    }

    private void editWifiGroup(List<ComplexDeviceBean> selectedDeviceIds) {
        filterGroupBean(selectedDeviceIds);
        LightingGroupManager.getInstance().editWifiGroup(mHomeId, 0, mGroupId, mEditToAddDeviceIds, mEditToDeleteDeviceIds, transferListener);
    }

    /**
     * Two-way set difference by contains: selected beans not among the originals are added,
     * originals not selected are removed. Example: originals [A, B], selected [B, C] gives add
     * [C], delete [A]. Both lists are cleared first so repeated calls don't pile up entries.
     */
    private void filterGroupBean(List<ComplexDeviceBean> selectedDeviceIds) {
        mEditToAddDeviceIds.clear();
        mEditToDeleteDeviceIds.clear();
        for (ComplexDeviceBean deviceId : selectedDeviceIds) {
            if (!mEditOriginalDeviceIds.contains(deviceId)) {
                mEditToAddDeviceIds.add(deviceId);
            }
        }
        for (ComplexDeviceBean deviceId : mEditOriginalDeviceIds) {
            if (!selectedDeviceIds.contains(deviceId)) {
                mEditToDeleteDeviceIds.add(deviceId);
            }
        }
    }

    /**
     * Reads the local id from the group cache at send time; if it is empty, loading stops and no
     * edit request goes out.
     */
    private void editZigbeeGroup(List<ComplexDeviceBean> selectedDeviceIds) {
        filterGroupBean(selectedDeviceIds);
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null)
            mLocalId = groupBean.getLocalId();

        if (TextUtils.isEmpty(mLocalId)) {
            mView.loadFinish();
            return;
        }
        LightingGroupManager.getInstance().editZigBeeGroup(mHomeId, 0, mGroupId, mEditToAddDeviceIds, mEditToDeleteDeviceIds, transferListener);
    }

    /**
     * Pack default name is the area name, the group flag and the area's group count plus one, e.g.
     * an area holding 3 groups yields its name, the flag, then 4. Plain groups format a resource
     * with the first checked device's name, or an empty string if none is checked.
     */
    private void showInputNameDialog(final List<ComplexDeviceBean> selectedDeviceIds) {
        String defaultNewVersionName = "";
        if (mGroupType == 1) {
            SimpleAreaBean simpleAreaBean = TuyaLightingKitSDK.getInstance().newAreaInstance(mHomeId, mAreaId).getCurrentAreaCache();
            String groupNameFlag = mActivity.getResources().getString(R.string.group_item_flag);
            int autoIncrementId = simpleAreaBean.getGroupSize() + 1;
            defaultNewVersionName = simpleAreaBean.getName() + groupNameFlag + (autoIncrementId);
        } else {
            defaultNewVersionName = mActivity.getString(R.string.group_add_default_name, getFirstSelectedName());
        }
        FamilyDialogUtils.showInputDialog(mActivity, mActivity.getString(R.string.group_rename_dialog_title), null, null, defaultNewVersionName, new FamilyDialogUtils.SaveListener() {
            @Override
            public boolean onConfirm(String name) {
                // An empty name only shows a toast; no request is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.shortToast(mActivity, R.string.group_add_name_empty);
                    return true;
                }
                if (mGroupType == 1) {
                    addGroupPack(name);
                } else {
                    addGroup(name);
                }
                return false;
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Creates the pack in mAreaId from mSelectedDeviceBeans, filled by getSelectedDeviceIds on
     * confirm, with the top category from the intent.
     */
    private void addGroupPack(String name) {
        mView.loadStart();
        mView.setNextStepEnable(false);
        TuyaLightingKitSDK.getInstance().getGroupPackManager().createPackedGroup(mHomeId, mAreaId, name, mSelectedDeviceBeans, mTopCategory, transferListener);
    }

    /**
     * Runs only in create mode and only with the cached source device; that device's kind picks
     * the create call, testing ZigBee sub-device before sig mesh, and each call uses its area id.
     */
    private void addGroup(String name) {
        if (MODE == MODE_CREATE) {
            DeviceBean deviceBean = mDeviceBean;
            if (deviceBean == null) {
                return;
            }
            mView.loadStart();
            if (deviceBean.isZigBeeSubDev()) {
                createZigbeeGatewayGroup(deviceBean, name);
            } else if (deviceBean.isSigMesh()) {
                createSigmeshGroup(deviceBean, name);
            } else {
                createWifiGroup(deviceBean, name);
            }
        }
    }

    private void createSigmeshGroup(DeviceBean deviceBean, String name) {
        if (deviceBean == null) {
            return;
        }
        // Topo type 1 takes the gateway-based mesh call; any other value creates the mesh group
        // without a gateway.
        if (deviceBean.getTopoType() == 1) {
            LightingGroupManager.getInstance().createMeshGroupByGateway(mHomeId, deviceBean.getAreaId(), name, mSelectedDeviceBeans, transferListener);
        } else {
            LightingGroupManager.getInstance().createMeshGroupWithoutGateway(mHomeId, deviceBean.getAreaId(), name, mSelectedDeviceBeans, transferListener);
        }
    }

    private void createZigbeeGatewayGroup(DeviceBean deviceBean, String name) {
        LightingGroupManager.getInstance().createZigBeeGroup(mHomeId, deviceBean.getAreaId(), name, mSelectedDeviceBeans, transferListener);
    }

    private void createWifiGroup(DeviceBean deviceBean, String name) {
        LightingGroupManager.getInstance().createWifiGroup(mHomeId, deviceBean.getAreaId(), name, mSelectedDeviceBeans, transferListener);
    }


    /**
     * Each checked item's tag must be a GroupDeviceBean or the cast fails. Returns beans, not ids,
     * and replaces both selection lists on every call.
     */
    private List<ComplexDeviceBean> getSelectedDeviceIds() {
        mSelectedDeviceIds = new ArrayList<>();
        mSelectedDeviceBeans = new ArrayList<>();
        List<HierarchyDataBean> data = mView.getSelectedDeviceList();
        for (HierarchyDataBean bean : data) {
            GroupDeviceBean groupBean = (GroupDeviceBean) bean.getTag();
            mSelectedDeviceIds.add(groupBean.getDevId());
            mSelectedDeviceBeans.add(groupBean);
        }
        return mSelectedDeviceBeans;
    }

    /**
     * Scans the full list, not the selection, for the first checked item.
     */
    private String getFirstSelectedName() {
        List<HierarchyDataBean> data = mView.getAllDeviceList();
        if (data!=null&&data.size()>0){
            for (HierarchyDataBean bean : data) {
                if(bean.isChecked()) {
                    return bean.getName();
                }
            }
        }
        return "";
    }

    /**
     * Recomputes the diff on each change so the view can show add and remove counts; with no
     * originally checked devices the add count equals the selection size.
     */
    public void onSelectedStatusChanged() {
        List<ComplexDeviceBean> selectedDeviceIds = getSelectedDeviceIds();
        filterGroupBean(selectedDeviceIds);
        mView.updateDeviceNumber(MODE, mEditToAddDeviceIds.size(), mEditToDeleteDeviceIds.size());
    }
}
