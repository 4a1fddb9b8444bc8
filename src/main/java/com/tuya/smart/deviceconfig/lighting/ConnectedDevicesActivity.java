/*
 * Lists the devices paired in this session and tracks which of them have already been put into an
 * area. mDeviceList starts from ConfigDeviceListManager and grows as config-success events arrive
 * on the event bus, while mSetDeviceList holds the assigned subset, matched by devId. The fragment
 * reports area assignments through successDevice, and BoundDevicesActivity can hand ids back to
 * undo them. Each change recomputes the unassigned remainder for the fragment. Completing either
 * passes the remainder to the fragment's area flow, when an area was preselected, or puts it in no
 * area on the server before finishing.
 */
package com.tuya.smart.deviceconfig.lighting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.deviceconfig.ConfigDeviceListManager;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigSuccessUpdateEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.lighting.api.AbsLightingService;
import com.tuya.smart.lighting.bean.DeviceListChangedEvent;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConnectedDevicesActivity extends BaseActivity implements DevConfigSuccessUpdateEvent, ISetAreaSuccessDevices {

    /**
     * Request code for BoundDevicesActivity, whose OK result carries the ids to move back to the
     * unassigned list.
     */
    private static final int REQUEST_CODE_BOUND_DEVICE = 1;
    private static final int REQUEST_CODE_SET_POWER_AREA = 0x11;
    private LinearLayout mLlSetDevices;
    private TextView mTvCount;
    private FrameLayout rlContent;
    /**
     * Every device configured in this session, in arrival order.
     */
    private List<DeviceBean> mDeviceList;
    /**
     * Devices from mDeviceList that already have an area. Unassigned devices are mDeviceList minus
     * these, compared by devId.
     */
    private List<DeviceBean> mSetDeviceList;
    /**
     * Intent extra key under which BoundDevicesActivity returns the device ids whose assignment is
     * undone.
     */
    public final static String DEVICE_LIST = "devicelist";
    private ConnectedDevicesFragment mDevicesFragment;
    private long currentProjectId;
    private TextView mTitleView;
    private boolean isContinueUploading;
    private TextView mTvComplete;
    /**
     * -1 means no area was preselected before this screen. Any other value switches on the
     * automatic finish in showSuitableView and the fragment's area flow in doComplete.
     */
    private long mAreaId = -1;
    private AbsLightingService serviceByInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, since initView reads mDeviceList and calls mDevicesFragment
        // through showSuitableView. Registration comes last, so onEvent never sees unset fields.
        initData();
        initView();
        initEvent();
        initFragment();
        TuyaSdk.getEventBus().register(this);
    }

    private void initFragment() {
        // The transaction is allowed to commit even after state has been saved, and the fragment
        // is tagged "device".
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_content,mDevicesFragment,"device").commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets the shared area id so the next flow starts without a preselected area, empties
        // the shared device list, and tells other listeners the device list changed.
        serviceByInterface.setAreaId(-1);
        ConfigDeviceListManager.clearAll();
        TuyaSdk.getEventBus().post(new DeviceListChangedEvent());
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning request, not only OK results, so power and area ids are
        // refreshed from the SDK cache each time.
        updateDeviceList();
        if (requestCode == REQUEST_CODE_BOUND_DEVICE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> deviceList = data.getStringArrayListExtra(DEVICE_LIST);
            // Drops each returned id from the assigned list. For example, assigned {A,B,C} with B
            // returned leaves {A,C}, and B reappears in the unassigned list.
            Iterator<DeviceBean> iterator = mSetDeviceList.iterator();
            while (iterator.hasNext()) {
                DeviceBean bean = iterator.next();
                for (String id : deviceList) {
                    if (bean.devId.equals(id)) {
                        iterator.remove();
                        break;
                    }
                }
            }

            List<DeviceBean> deviceBeanList = getUnsetDeviceList();
            mDevicesFragment.updateDevData(deviceBeanList,true);
            setTabVisibility();
            showSuitableView();

        }
    }

    /**
     * Copies power and area id from the SDK device cache into the beans held here. Devices missing
     * from the cache keep their old values.
     */
    private void updateDeviceList() {
        for (DeviceBean bean : mDeviceList){
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.devId);
            if (deviceBean != null){
                bean.setPower(deviceBean.getPower());
                bean.setAreaId(deviceBean.getAreaId());
            }
        }
    }

    @Override
    protected String getPageName() {
        return ConnectedDevicesActivity.class.getSimpleName();
    }

    private void initData() {
        currentProjectId = ProjectManager.getInstance().getCurrentProjectId();
        mDeviceList = ConfigDeviceListManager.getDeviceList();
        if (mDeviceList == null) {
            mDeviceList = new ArrayList<>();
        }
        mSetDeviceList = new ArrayList<>();
        isContinueUploading = getIntent().getBooleanExtra("isContinueUpdating", false);
        //选择分组过来的不一样
        serviceByInterface = (AbsLightingService) MicroServiceManager.getInstance().findServiceByInterface(AbsLightingService.class.getName());
        mAreaId  = serviceByInterface.getAreaId();
        mDevicesFragment = ConnectedDevicesFragment.newInstance(false,mAreaId,isContinueUploading);
        mDevicesFragment.setListener(this);
    }


    private void initView() {
        setContentView(R.layout.activity_connected_devices);
        mLlSetDevices = findViewById(R.id.ll_set_devices);
        mTitleView = findViewById(R.id.tv_title);
        mTitleView.setText(String.format(getString(R.string.lighting_connected_devices_title), mDeviceList.size()));
        mTvComplete = findViewById(R.id.tv_complete);
        mTvCount = findViewById(R.id.tv_count);
        rlContent = findViewById(R.id.rl_content);
        // On first display both lists may be empty. 0 equals 0, so the fragment is hidden, and in
        // area mode the activity finishes at once.
        showSuitableView();
    }

    private void showSuitableView() {
        // Equal sizes are taken to mean every device is assigned. This holds only while
        // mSetDeviceList contains devices from mDeviceList with no devId twice.
        if (mSetDeviceList.size() == mDeviceList.size()){
            mDevicesFragment.setVisibility(false);

            // In area mode, assigning every device ends the flow: the shared area id is cleared, a
            // page-close event is posted, a success toast is shown, and the screen finishes.
            if (mAreaId != -1){
                serviceByInterface.setAreaId(-1);
                TuyaSdk.getEventBus().post(new PageCloseEventModel());
                ToastUtil.showToast(this,getString(R.string.config_nearby_device_add_success));
                finish();
            }
        } else {
            mDevicesFragment.setVisibility(true);
        }
    }

    private void initEvent() {

        mLlSetDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToBoundDevicesActivity();
            }
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSender.closeBeforeActivity();
                doComplete();
            }
        };
        mTvComplete.setOnClickListener(onClickListener);
    }

    /**
     * With unassigned devices left, area mode hands them to the fragment, and the other mode sends
     * their ids to the server as area-less. With none left, it simply finishes.
     */
    private void doComplete() {
        List<DeviceBean> deviceList = getUnsetDeviceList();
        if (deviceList != null && !deviceList.isEmpty()) {
            List<String> deviceIds = new ArrayList<>();
            for (DeviceBean bean : deviceList) {
                deviceIds.add(bean.devId);
            }

            if (mAreaId != -1){
                mDevicesFragment.setUpInChooseArea();
                return;
            }


            setUpInNoneArea(deviceIds);
            return;
        }
        finish();
    }

    private void setUpInNoneArea(final List<String> deviceIds) {
        // Both callbacks hide the loading view, but only success finishes. On failure the screen
        // stays open and the user can press complete again.
        ProgressUtils.showLoadingViewFullPage(this);
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().putDevicesInNoneArea(currentProjectId, deviceIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String error) {
                ProgressUtils.hideLoadingViewFullPage();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                finish();
            }
        });
    }

    /**
     * Returns a new list and leaves mDeviceList untouched. Each device is checked against every
     * assigned device by devId.
     */
    private List<DeviceBean> getUnsetDeviceList() {

        List<DeviceBean> deviceBeanList = new ArrayList<>(mDeviceList);

        Iterator<DeviceBean> iterator = deviceBeanList.iterator();
        while (iterator.hasNext()) {
            DeviceBean bean = iterator.next();
            for (DeviceBean bean1 : mSetDeviceList) {
                if (bean.devId.equals(bean1.devId)) {
                    iterator.remove();
                    break;
                }
            }
        }
        return deviceBeanList;
    }

    /**
     * 是否需要显示已绑定分组的设备。
     */
    private void setTabVisibility() {

        // The entry row to the bound-devices screen only appears once at least one device is
        // assigned, and it shows their count.
        if (mSetDeviceList.size() != 0) {
            mLlSetDevices.setVisibility(View.VISIBLE);
            mTvCount.setText(String.format(getString(R.string.lighting_connected_set_device_count), mSetDeviceList.size()));
        } else {
            mLlSetDevices.setVisibility(View.GONE);
        }
    }


    /**
     * 跳入已绑定分组的设备
     */
    private void jumpToBoundDevicesActivity() {
        Intent intent = new Intent(this, BoundDevicesActivity.class);
        // The assigned list is passed through the shared manager rather than through intent
        // extras.
        ConfigDeviceListManager.setBoundedDeviceList(mSetDeviceList);
        startActivityForResult(intent, REQUEST_CODE_BOUND_DEVICE);
    }


    /**
     * 更新标题。
     */
    private void updateTitileView(int size) {
        mTitleView.setText(String.format(getString(R.string.lighting_connected_devices_title), size));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass handling, so earlier pages are told to close once this one
        // starts finishing.
        EventSender.closeBeforeActivity();
    }

    @Override
    public void onEvent(DevConfigSuccessUpdateEventModel devConfigSuccessUpdateEventModel) {
        // Events with a blank id, or an id the SDK cache does not know, are ignored.
        if (devConfigSuccessUpdateEventModel != null) {

            String devId = devConfigSuccessUpdateEventModel.getDevId();
            if(TextUtils.isEmpty(devId)){
                return;
            }

            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                return;
            }
            // The cached bean is appended as is. The fragment then receives the whole mDeviceList
            // rather than only the unassigned devices.
            mDeviceList.add(deviceBean);
            mDevicesFragment.updateDevData(mDeviceList,false);

            updateTitileView(mDeviceList.size());
            setTabVisibility();
        }
    }

    @Override
    public void successDevice(List<String> devid, String areaName) {

        // For each reported id found in mDeviceList, the area name is written both to the SDK
        // cache bean and to the local bean, which then counts as assigned.
        List<DeviceBean> listTemp = new ArrayList<>();
        for (String s : devid){
            for (DeviceBean data : mDeviceList){
                if (s.equals(data.devId)){
                    //设置分组名称
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(s);
                    if (deviceBean != null) deviceBean.setAreaName(areaName);

                    data.setAreaName(areaName);
                    listTemp.add(data);
                }
            }
        }

        mSetDeviceList.addAll(listTemp);
        // The same subtraction as getUnsetDeviceList, done after the new devices were added to
        // mSetDeviceList.
        List<DeviceBean> deviceBeanList = new ArrayList<>(mDeviceList);

        Iterator<DeviceBean> iterator = deviceBeanList.iterator();
        while (iterator.hasNext()) {
            DeviceBean bean = iterator.next();
            for (DeviceBean bean1 : mSetDeviceList) {
                if (bean.devId.equals(bean1.devId)) {
                    iterator.remove();
                    break;
                }
            }
        }

        mDevicesFragment.updateDevData(deviceBeanList,true);
        setTabVisibility();
        //都设置的话就关闭页面
        showSuitableView();
    }

    @Override
    public void onEmptyClick() {
        // Behaves the same as the complete button.
        EventSender.closeBeforeActivity();
        doComplete();
    }

    @Override
    public void stopLoading() {
        // Stops accepting config-success events, so no more devices are added to the list.
        // onDestroy unregisters again later.
        TuyaSdk.getEventBus().unregister(this);
        EventSender.closeBeforeActivity();
    }
}
