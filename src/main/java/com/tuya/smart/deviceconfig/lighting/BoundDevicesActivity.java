/*
 * Shows the devices just bound during lighting configuration in a delete-mode list and lets the
 * user remove them one at a time after a confirm dialog. A removal first takes the device out of
 * its area group locally. If the result does not already list it as removed, it asks to put the
 * device into the area from getUnSubAreaBean and polls that task every second until it succeeds or
 * expires. Each finished removal updates the shown list, the title count and the set of deleted
 * ids. Leaving the page by back, the back icon or an emptied list returns those ids to the caller
 * under "devicelist".
 */
package com.tuya.smart.deviceconfig.lighting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.ConfigDeviceListManager;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.RelationUpdateBean;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.widget.device.api.DeviceListWidgetTool;
import com.tuya.smart.lighting.widget.device.api.IClientListDeleteWidget;
import com.tuya.smart.lighting.widget.device.api.OnDeleteModeDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class BoundDevicesActivity extends BaseActivity {
    private TextView mTvTitle;
    /**
     * Comes from ConfigDeviceListManager.getBoundedDeviceList(); forceRemoveDevice removes entries
     * from this same list object in place.
     */
    private List<DeviceBean> mDeviceList;
    /**
     * Ids of devices removed on this page, returned to the caller in finishPage.
     */
    private ArrayList<String> mDeletedDeviceList;
    /**
     * Read once in initData and used for every area instance and put request.
     */
    private long currentProjectId;
    private IClientListDeleteWidget mDeleteWidget;
    private ImageView mIvBack;

    @Override
    public void onBackPressed() {
        // Back goes through finishPage so the deleted ids are returned instead of a plain finish.
        finishPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView hands mDeviceList to the widget, and initEvent
        // needs the views and widget that initView creates.
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mDeleteWidget is only assigned in initView, which onCreate always reaches before this.
        mDeleteWidget.onDestroy();
    }

    /**
     * 埋点
     *
     * @return 埋点Key
     */
    @Override
    protected String getPageName() {
        return BoundDevicesActivity.class.getSimpleName();
    }

    private void initData() {
        currentProjectId = ProjectManager.getInstance().getCurrentProjectId();

        mDeviceList = ConfigDeviceListManager.getBoundedDeviceList();

        mDeletedDeviceList = new ArrayList<>();

        // Power values are refreshed from the SDK cache; a device missing from the cache keeps the
        // power it already had.
        for (DeviceBean deviceBean : mDeviceList) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.devId);
            if (device != null) {
                deviceBean.setPower(device.getPower());
            }
        }
    }


    private void initView() {
        setContentView(R.layout.activity_bound_devices);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.rl_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);

        mDeleteWidget = DeviceListWidgetTool.generateDeviceListDeleteView(this);
        mDeleteWidget.needVirtualDevice(false);
        mDeleteWidget.hideDefaultItemClick();
        mDeleteWidget.showEditName();
        mDeleteWidget.hideAllCategory();
        mDeleteWidget.hideLabels();
        mDeleteWidget.hideAllCategory();
        mDeleteWidget.hideTagsAll();
        // The widget receives the same list object that forceRemoveDevice later edits, and each
        // edit is followed by another updateDevData.
        mDeleteWidget.updateDevData(mDeviceList);

        frameLayout.addView(mDeleteWidget.getView(this));

        setTitle();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        mDeleteWidget.setOnDeleteModeDevListener(new OnDeleteModeDevListener() {
            @Override
            public void onDeleteDev(final DeviceBean deviceBean) {
                // Nothing happens until the user confirms; onCancelClick is empty, so cancelling
                // leaves the device in place.
                FamilyDialogUtils.showConfirmAndCancelDialog(BoundDevicesActivity.this, "",
                        getString(R.string.lighting_connected_devices_delete_tip),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                resetDevice(deviceBean);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            }
        });

    }

    private void resetDevice(final DeviceBean deviceBean) {
        // The full-page loading shown here is hidden on each ending path: the error callbacks, the
        // poll callbacks and forceRemoveDevice.
        ProgressUtils.showLoadingViewFullPage(this);
        final long areaId;
        AreaBean unsubAreaBean = TuyaLightingKitSDK.getInstance().getLightingAreaManager().getUnSubAreaBean();
        // With no such area bean, area id 0 is used for both the removal and the later put
        // request, and areaName stays "".
        if (unsubAreaBean == null) {
            areaId = 0L;
        } else {
            areaId = unsubAreaBean.getAreaId();
        }

        final ArrayList<String> devIds = new ArrayList<>();
        devIds.add(deviceBean.getDevId());

        TuyaLightingKitSDK.getInstance().newAreaInstance(currentProjectId, areaId)
                .removeDeviceFromAreaGroupByLocal(devIds, new DefaultDeviceTransferListener() {
                    @Override
                    public void handleResult(TransferResultSummary transferResultSummary) {
                    }

                    @Override
                    public void onResult(List<FilterGroup> filterGroupList) {
                        // areaName stays "" unless an area bean exists. A null or empty
                        // filterGroupList skips the check and goes straight to the put path.
                        String areaName = "";
                        if (filterGroupList != null && filterGroupList.size() > 0) {
                            FilterGroup filterGroup = filterGroupList.get(0);
                            Map<Long, List<ComplexDeviceBean>> removeSuccessDeviceBeanMap = filterGroup.getRemoveSuccessDeviceBeans();
                            // Only the first FilterGroup is read. The put-in-area path runs
                            // unless its removal map lists this device.
                            if (removeSuccessDeviceBeanMap != null
                                    && removeSuccessDeviceBeanMap.entrySet() != null
                                    && removeSuccessDeviceBeanMap.entrySet().iterator() != null) {
                                Set<Map.Entry<Long, List<ComplexDeviceBean>>> entries = removeSuccessDeviceBeanMap.entrySet();
                                Iterator<Map.Entry<Long, List<ComplexDeviceBean>>> iterator = entries.iterator();
                                Map.Entry<Long, List<ComplexDeviceBean>> next;
                                while (iterator.hasNext()) {
                                    next = iterator.next();
                                    List<ComplexDeviceBean> value = next.getValue();
                                    // Entries with a null device list are skipped. For each other
                                    // entry only its first ComplexDeviceBean is compared with the
                                    // device being removed.
                                    if (value == null) {
                                        continue;
                                    }
                                    ComplexDeviceBean complexDeviceBean = value.get(0);
                                    if (TextUtils.equals(complexDeviceBean.getDevId(), deviceBean.getDevId())) {
                                        // The local removal already covers this device, so no
                                        // network request is made and the removal finishes at
                                        // once.
                                        forceRemoveDevice(deviceBean);
                                        return;
                                    }
                                    continue;
                                }
                                // Not among the removed devices: it is put in the area, as below.
                                if (unsubAreaBean != null) {
                                    areaName = unsubAreaBean.getName();
                                }
                                configNonBlueMeshDevices(areaId, areaName, deviceBean);
                            } else {
                                // A null removal map is handled like a map that does not list the
                                // device.
                                if (unsubAreaBean != null) {
                                    areaName = unsubAreaBean.getName();
                                }
                                configNonBlueMeshDevices(areaId, areaName, deviceBean);
                            }
                        } else {
                            if (unsubAreaBean != null) {
                                areaName = unsubAreaBean.getName();
                            }
                            configNonBlueMeshDevices(areaId, areaName, deviceBean);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // The toast shows the error code, not the message; the device stays in the
                        // list.
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.showToast(BoundDevicesActivity.this, errorCode);
                    }
                });

    }

    /**
     * 将设备发起网络配置
     */
    private void configNonBlueMeshDevices(final long areaId, final String areaName, final DeviceBean deviceBean) {
        // The put request always carries exactly one device id.
        final ArrayList<String> devIds = new ArrayList<>();
        devIds.add(deviceBean.getDevId());
        TuyaLightingKitSDK.getInstance().newAreaInstance(currentProjectId, areaId)
                .requestPutDeviceInArea(currentProjectId, devIds, new ITuyaResultCallback<RelationUpdateBean>() {
                    @Override
                    public void onSuccess(RelationUpdateBean result) {
                        String taskId = result.getTaskId();
                        //有过期时间
                        long expiredSeconds = result.getExpiredSeconds();
                        // The expiry is absolute wall-clock time in milliseconds: for example, 30
                        // expired seconds requested at time T gives T + 30000.
                        long expiredTime = System.currentTimeMillis() + expiredSeconds * 1000;
                        getAreaResult(deviceBean, expiredTime, taskId, areaId, areaName);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // On failure the device stays listed and no polling starts.
                        ToastUtil.shortToast(BoundDevicesActivity.this, errorMessage);
                        ProgressUtils.hideLoadingViewFullPage();
                    }
                });
    }

    /**
     * 请求入网结果
     */
    private void getAreaResult(final DeviceBean deviceBean, final long expiredTime, final String taskId, final long areaId, final String areaName) {
        //轮询配网结果
        ThreadFactory namedThreadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r);
            }
        };
        // Each removal gets its own single-thread scheduler, so the runs of one poll never overlap
        // each other.
        final ScheduledExecutorService service = new ScheduledThreadPoolExecutor(1, namedThreadFactory);
        // The first run starts at once (delay 0), then one follows every second until shutdownNow
        // is called.
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                //超过过期时间就不扫了
                if (expiredTime <= System.currentTimeMillis()) {
                    // shutdownNow cancels later runs, but the current run goes on and still sends
                    // this last query; its callback then finds isShutdown() true.
                    service.shutdownNow();
                }
                TuyaLightingKitSDK.getInstance().newAreaInstance(currentProjectId, areaId)
                        .getAddGroupResult(taskId, new ITuyaResultCallback<DeviceTaskResultBean>() {
                            @Override
                            public void onSuccess(DeviceTaskResultBean result) {
                                final List<DeviceTaskResultBean.TaskResultBean> success = result.getSuccess();
                                List<String> devIds = new ArrayList<>();
                                if (success != null) {
                                    for (DeviceTaskResultBean.TaskResultBean taskResultBean : success) {
                                        devIds.add(taskResultBean.getDevId());
                                    }
                                }
                                BoundDevicesActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any non-empty success list stops polling and completes
                                        // the removal of this page's device.
                                        if (success != null && !success.isEmpty()) {
                                            service.shutdownNow();
                                            forceRemoveDevice(deviceBean);
                                        } else {
                                            // An empty result shows the error toast only after
                                            // polling has shut down, which is the final query
                                            // after expiry. Earlier empty results just wait for
                                            // the next tick.
                                            if (service.isShutdown()) {
                                                ToastUtil.showToast(BoundDevicesActivity.this, R.string.cl_transfer_devices_error);
                                            }
                                        }
                                    }
                                });
                                ProgressUtils.hideLoadingViewFullPage();
                            }

                            @Override
                            public void onError(String errorCode, final String errorMessage) {
                                BoundDevicesActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.shortToast(BoundDevicesActivity.this, errorMessage);
                                        ProgressUtils.hideLoadingViewFullPage();
                                    }
                                });
                            }
                        });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Hides loading, removes the first list entry with a matching devId, records the id and
     * refreshes the widget and title. For example, with one device left the list becomes empty and
     * the page finishes.
     */
    private void forceRemoveDevice(DeviceBean deviceBean) {
        ProgressUtils.hideLoadingViewFullPage();
        ToastUtil.shortToast(BoundDevicesActivity.this, R.string.lighting_connected_devices_remove_success);
        Iterator<DeviceBean> iterator = mDeviceList.iterator();
        while (iterator.hasNext()) {
            DeviceBean item = iterator.next();
            if (item.getDevId().equals(deviceBean.devId)) {
                iterator.remove();
                break;
            }
        }
        // The id is recorded even when no list entry matched.
        mDeletedDeviceList.add(deviceBean.devId);
        mDeleteWidget.updateDevData(mDeviceList);
        setTitle();
        if (mDeviceList.size() == 0) {
            finishPage();
        }
    }


    private void setTitle() {
        // The count in the title is the current list size, so it drops by one after each removal.
        mTvTitle.setText(String.format(getString(R.string.lighting_connected_set_device_count), mDeviceList.size()));
    }

    private void finishPage() {
        // RESULT_OK is always set; when nothing was removed the "devicelist" extra is an empty
        // list.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("devicelist", mDeletedDeviceList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
