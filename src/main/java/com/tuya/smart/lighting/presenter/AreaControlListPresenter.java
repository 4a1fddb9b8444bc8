/*
 * Drives an area-control list screen: it resolves the parent area from a LightingDataModule, sets
 * the title and empty state on the view, and then schedules a debounced load of the selected
 * area's children. The data module reports results as messages on the inherited mHandler, and
 * handleMessage turns them into view updates: list refresh, group control state, area count,
 * project name and error toasts. User actions such as switching, brightness changes, group
 * switching and picking another area from the dropdown go through the module, and the view is
 * updated from the callbacks. selectedAreaId is the shared state that loads, the group bean and
 * navigation bundles all read. The presenter registers on the SDK event bus when constructed, and
 * onDestroy unregisters it and cancels pending work.
 */
package com.tuya.smart.lighting.presenter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.blelib.utils.BluetoothUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.AreaSetting;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.R;
import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.bean.DeviceListChangedEvent;
import com.tuya.smart.lighting.bean.ProjectBean;
import com.tuya.smart.lighting.homepage.base.module.LightingDataModule;
import com.tuya.smart.lighting.homepage.base.module.PageType;
import com.tuya.smart.lighting.homepage.base.module.event.AreaSyncEvent;
import com.tuya.smart.lighting.homepage.base.module.event.AreaSyncModel;
import com.tuya.smart.lighting.sdk.api.IAreaRequestListener;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.AreaType;
import com.tuya.smart.lighting.sdk.enums.ControlModeEnum;
import com.tuya.smart.lighting.view.IAreaControlView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements AreaSyncEvent, so area-sync events from the event bus are received in
 * onEvent(AreaSyncModel); device-list changes arrive in onEvent(DeviceListChangedEvent).
 */
public class AreaControlListPresenter extends BasePresenter implements IAreaControlPresenter, AreaSyncEvent {

    private static final String TAG = "HomepageFragmentPresenter";

    /**
     * Request code for location permission prompts; the GPS and Bluetooth codes below tag the
     * other prompts so their results can be told apart.
     */
    private final static int REQUEST_CODE_FOR_PERMISSION = 222;
    private CheckPermissionUtils mCheckPermission;
    private final static int GPS_REQUEST_CODE = 223;
    private final static int REQUEST_OPEN_BLE = 224;
    /**
     * The three MESH_BLUETOOTH values are what checkBluetooth returns; only MESH_BLUETOOTH_CLOSE
     * makes checkPermission launch the Bluetooth enable prompt.
     */
    private final static int MESH_BLUETOOTH_NULL = 235;
    private final static int MESH_BLUETOOTH_OPEN = 236;
    private final static int MESH_BLUETOOTH_CLOSE = 237;
    /**
     * A weak reference, so the presenter does not keep the activity alive; get() can return null
     * once the activity is gone, and only checkBluetooth and switchProject test for that.
     */
    private WeakReference<AppCompatActivity> appCompatActivity;
    /**
     * Guards checkMeshGroup so the permission flow runs at most once per selected area;
     * toggleSelectedArea clears it when the area actually changes.
     */
    private boolean hasCheckedPermission = false;
    private IAreaControlView areaControlView;
    private LightingDataModule dataModule;
    private long parentAreaId;
    private SimpleAreaBean parentSimpleAreaBean;
    /**
     * The area whose children are listed. It starts as the parent's id in findAreaLevels and is
     * replaced by toggleSelectedArea.
     */
    private long selectedAreaId;
    /**
     * When true, the title is shown as a dropdown with the combined top·current name; otherwise it
     * shows the parent name with the dropdown off.
     */
    private boolean toggleable;

    /**
     * Main-looper handler used only to delay the area load; the data module posts its results to
     * mHandler instead.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Order matters here: dataModule must exist before findAreaLevels reads areas from it.
     * findAreaLevels may schedule the first load through requestProjectDetail.
     */
    public AreaControlListPresenter(AppCompatActivity fragmentActivity, IAreaControlView areaControlView, long parentAreaId, boolean toggleable) {
        appCompatActivity = new WeakReference<>(fragmentActivity);
        this.areaControlView = areaControlView;
        this.parentAreaId = parentAreaId;
        this.toggleable = toggleable;
        // Passing mHandler is what routes the module's results into handleMessage.
        dataModule = new LightingDataModule(appCompatActivity.get(), mHandler, PageType.TYPE_AREA_CONTROL_LIST);
        findAreaLevels();
        TuyaSdk.getEventBus().register(this);
        mCheckPermission = new CheckPermissionUtils(appCompatActivity.get());
        areaControlView.addDeviceEnable(dataModule.isAddDeviceEnable());
    }

    /**
     * Looks up the parent area and returns without touching the view if it is unknown. With no
     * child areas, it shows the plain title and the empty view and loads nothing. Otherwise it
     * selects the parent, sets the title and schedules the load.
     */
    public void findAreaLevels() {
        parentSimpleAreaBean = dataModule.getSimpleAreaBeanById(parentAreaId);
        if (parentSimpleAreaBean == null) {
            return;
        }
        // A parent with no children ends here, so selectedAreaId keeps its previous value and no
        // load is requested.
        if (parentSimpleAreaBean.getAreas() == null || parentSimpleAreaBean.getAreas().size() <= 0) {
            areaControlView.getFragmentView().setTitleText(parentSimpleAreaBean.getName());
            areaControlView.showEmptyView(0);
            areaControlView.stopRefresh();
            return;
        }
        SimpleAreaBean currentSimpleAreaBean = null;
        // Both branches select the parent and set selectedAreaId to its id; they differ only in
        // the title text and whether the dropdown is enabled.
        if (!toggleable) {
            currentSimpleAreaBean = parentSimpleAreaBean;
            areaControlView.getFragmentView().setDropDownTitle(false, parentSimpleAreaBean.getName());
            selectedAreaId = parentSimpleAreaBean.getAreaId();
        } else {
            currentSimpleAreaBean = parentSimpleAreaBean;
            areaControlView.getFragmentView().setDropDownTitle(true, getTitleText());
            selectedAreaId = parentSimpleAreaBean.getAreaId();
        }

        boolean havaAreaData = false;
        if (currentSimpleAreaBean != null && currentSimpleAreaBean.getAreas() != null && currentSimpleAreaBean.getAreas().size() > 0) {
            havaAreaData = true;
        }
        // Chooses between hiding the empty view and showing empty view 1 with the refresh stopped.
        if (havaAreaData) {
            areaControlView.hideEmptyView();
        } else {
            areaControlView.showEmptyView(1);
            areaControlView.stopRefresh();
        }

        // The actual load is deferred through requestProjectDetail's one-second delay.
        requestProjectDetail();
    }

    /**
     * Joins the names of the parent's parent and of the parent with "·". For example, "Building A"
     * and "Floor 2" give "Building A·Floor 2". If only one lookup succeeds, only its name is
     * returned, and if neither does, the result is an empty string.
     */
    private String getTitleText() {
        SimpleAreaBean topArea = dataModule.getSimpleAreaBeanById(parentSimpleAreaBean.getParentAreaId());
        SimpleAreaBean secondArea = dataModule.getSimpleAreaBeanById(parentSimpleAreaBean.getAreaId());
        if (topArea == null && secondArea == null) {
            return "";
        } else if (topArea == null) {
            return secondArea.getName();
        } else if (secondArea == null) {
            return topArea.getName();
        }
        return topArea.getName() + "·" + secondArea.getName();
    }

    /**
     * Stores the full AreaBean of the selected area as the module's group bean. setGroupSwitch,
     * showBottomDialog(group) and message 10 later read that group bean.
     */
    private void setGroupBean() {
        AreaBean areaBean = dataModule.getAreaBeanById(selectedAreaId);
        dataModule.setGroupAreaBean(areaBean);
    }

    /**
     * Runs the checks in order and stops at the first failure, returning false: BLE hardware, then
     * the Bluetooth-on state, coarse location, fine location, and finally the GPS provider. Each
     * failing step shows a toast, a system prompt or a dialog.
     */
    private boolean checkPermission() {
        PackageManager pm = appCompatActivity.get().getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtil.shortToast(appCompatActivity.get(), "This version not support bluetooth");
            return false;
        } else if (checkBluetooth() == MESH_BLUETOOTH_CLOSE) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            appCompatActivity.get().startActivityForResult(enableBtIntent, REQUEST_OPEN_BLE);
            return false;
        }
        L.d(TAG, "check location permission");
        // Coarse location is checked before fine location, and both use
        // REQUEST_CODE_FOR_PERMISSION, so their results share one code.
        if (!mCheckPermission.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_CODE_FOR_PERMISSION)) {
            return false;
        }
        if (!mCheckPermission.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_CODE_FOR_PERMISSION)) {
            return false;
        }
        L.d(TAG, "check location gps");
        LocationManager locationManager = (LocationManager) appCompatActivity.get().getSystemService(Context.LOCATION_SERVICE);
        // If the GPS provider is off, a dialog is shown whose confirm button opens the location
        // settings screen tagged with GPS_REQUEST_CODE.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            FamilyDialogUtils.showConfirmAndCancelDialog(appCompatActivity.get(), "Tip", "Please Open Gps Service", new FamilyDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    appCompatActivity.get().startActivityForResult(intent, GPS_REQUEST_CODE);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when the activity has been released; otherwise it reports unsupported, enabled or
     * disabled.
     */
    private int checkBluetooth() {
        if (appCompatActivity.get() == null) {
            return 0;
        }

        if (!BluetoothUtils.isBleSupported()) {
            return MESH_BLUETOOTH_NULL;
        } else if (BluetoothUtils.isBluetoothEnabled()) {
            return MESH_BLUETOOTH_OPEN;
        } else {
            return MESH_BLUETOOTH_CLOSE;
        }
    }

    @Override
    public void addDevice() {
        // Members who may add devices are sent to the device configuration route; everyone else
        // gets a dialog saying they cannot operate and should contact a manager.
        if (dataModule.isAddDeviceEnable()) {
            UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity.get(), "config_device"));
        } else {
            String alertMessage = appCompatActivity.get().getString(R.string.ty_member_not_operate);
            String rightText = appCompatActivity.get().getString(R.string.ty_contact_manager);
            FamilyDialogUtils.showConfirmAndCancelDialog(appCompatActivity.get(), alertMessage, rightText);
        }
    }

    public long getSelectedAreaId() {
        return selectedAreaId;
    }

    /**
     * Shows the full-page loader and then debounces. Clearing mainHandler before posting means
     * that only the last call within one second triggers a load. For example, calls at t=0 ms and
     * t=600 ms give a single load at t=1600 ms. A BadTokenException from a window that is not
     * ready only skips the loader.
     */
    @Override
    public void requestProjectDetail() {
        try {
            ProgressUtils.showLoadingViewFullPage(appCompatActivity.get());
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAreaBeanListById();
            }
        }, 1000);
    }

    @Override
    public void requestAreaBeanListById() {
        // The load is asynchronous; its outcome comes back through handleMessage, where message 1
        // refreshes the list.
        dataModule.requestAreaBeanListById(selectedAreaId);
    }

    @Override
    public void setSwitch(final AreaBeanWrapper areaBeanWrapper, final boolean open) {
        // On success, the wrapper is set to the requested state; on error, it is set to the
        // opposite state. Either way the view is then redrawn.
        dataModule.setSwitch(dataModule.getProjectId(), areaBeanWrapper, open, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                areaBeanWrapper.setSwitchOpen(!open);
                areaControlView.notifyDataChanged();
            }

            @Override
            public void onSuccess() {
                areaBeanWrapper.setSwitchOpen(open);
                areaControlView.notifyDataChanged();
            }
        });
    }

    /**
     * Device list changes trigger a debounced reload, so bursts of these events collapse into a
     * single request.
     */
    @Override
    public void onEvent(DeviceListChangedEvent event) {
        LogUtil.d(TAG, "onEvent");
        requestProjectDetail();
    }

    @Override
    public void onDropDownMenuClick() {
        // Passes selectedAreaId so that the menu can mark the current entry.
        areaControlView.showDropDownMenu(convert2LevelEntry(), selectedAreaId);
    }

    /**
     * Builds the title from the top area's name plus the chosen name. selectedAreaId must be
     * assigned before setGroupBean and the load, because both read it.
     */
    @Override
    public void toggleSelectedArea(String name, long areaId) {
        SimpleAreaBean topAreaBean = dataModule.getSimpleAreaBeanById(parentSimpleAreaBean.getParentAreaId());
        areaControlView.getFragmentView().setDropDownTitle(true, topAreaBean.getName() + "·" + name);
        // Picking the same area again keeps hasCheckedPermission, so the permission flow is not
        // repeated for that area.
        if (selectedAreaId != areaId) {
            hasCheckedPermission = false;
        }
        selectedAreaId = areaId;
        setGroupBean();
        requestAreaBeanListById();
    }

    /**
     * Lists the children of the parent's parent, which are the parent and its siblings, as entries
     * in a single level. It returns null if no parent bean was resolved and an empty list if the
     * top area is not found.
     */
    private List<MultiLevelList.Entry<String>> convert2LevelEntry() {
        if (parentSimpleAreaBean == null) {
            return null;
        }
        long topAreaId = parentSimpleAreaBean.getParentAreaId();
        SimpleAreaBean topAreaBean = dataModule.getSimpleAreaBeanById(topAreaId);
        List<MultiLevelList.Entry<String>> dataList = new ArrayList<>();
        if (topAreaBean != null) {
            for (SimpleAreaBean childAreaBean : topAreaBean.getAreas()) {

                MultiLevelList.Entry<String> entry = new MultiLevelList.Entry(childAreaBean.getName(), childAreaBean.getAreaId(), null, false);
                dataList.add(entry);
            }
        }
        return dataList;
    }

    @Override
    public void setGroupSwitch() {
        // The target state is the inverse of the current group state, captured before the call. On
        // success, it is stored on the group bean, shown on the group control and pushed to the
        // child rows; on error, nothing changes.
        final boolean open = !dataModule.getGroupAreaBean().isSwitchOpen();
        dataModule.setSwitch(dataModule.getProjectId(), dataModule.getGroupAreaBean(), !dataModule.getGroupAreaBean().isSwitchOpen(), new IResultCallback() {
            @Override
            public void onSuccess() {
                dataModule.getGroupAreaBean().setSwitchOpen(open);
                areaControlView.setGroupControlStatus(open);
                switchChildArea(open);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * Child rows are flipped locally only when the project's control mode is LOCAL. For any other
     * mode, or a missing home bean, or an empty list, the rows are left as they are.
     */
    private void switchChildArea(boolean open) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(dataModule.getProjectId()).getHomeBean();
        if (homeBean == null) {
            return;
        }
        if (!TextUtils.equals(homeBean.getControlMode(), ControlModeEnum.LOCAL.getType())) {
            return;
        }

        List<AreaBeanWrapper> areaBeanWrapperList = dataModule.getAreaBeanList();
        if (areaBeanWrapperList == null || areaBeanWrapperList.isEmpty()) {
            return;
        }
        for (AreaBeanWrapper areaBeanWrapper : areaBeanWrapperList) {
            areaBeanWrapper.setSwitchOpen(open);
        }
        areaControlView.notifyDataChanged();
    }


    @Override
    public void setAreaBrightness(final AreaBeanWrapper areaBeanWrapper, int value) {
        if (areaBeanWrapper == null) {
            return;
        }
        dataModule.setBrightness(dataModule.getProjectId(), areaBeanWrapper, value, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastUtil.showToast(appCompatActivity.get(), error);
                }
            }

            @Override
            public void onSuccess() {
                if (areaBeanWrapper.getAreaDpMode() != AreaDpMode.MODE_WHITE_LIGHT) {
                    dataModule.setDpMode(areaBeanWrapper, AreaDpMode.MODE_WHITE_LIGHT, new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                        }

                        @Override
                        public void onSuccess() {
                            areaBeanWrapper.setAreaDpMode(AreaDpMode.MODE_WHITE_LIGHT);
                            L.d(TAG, "switch to white light mode successful");
                        }
                    });
                }

            }
        });
    }

    @Override
    public void setProjectBrightness(int value) {
        // Works on a wrapper converted from the selected area's AreaBean rather than on
        // dataModule.getGroupAreaBean(). The same brightness-then-white-light sequence as
        // setAreaBrightness follows, and here the view is redrawn after the mode switch.
        final AreaBeanWrapper groupAreaBean = dataModule.convertAreaBean2Wrapper(dataModule.getAreaBeanById(selectedAreaId));

        dataModule.setBrightness(dataModule.getProjectId(), groupAreaBean, value, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastUtil.showToast(appCompatActivity.get(), error);
                }
            }

            @Override
            public void onSuccess() {
                if (groupAreaBean.getAreaDpMode() != AreaDpMode.MODE_WHITE_LIGHT) {
                    dataModule.setDpMode(groupAreaBean, AreaDpMode.MODE_WHITE_LIGHT, new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                        }

                        @Override
                        public void onSuccess() {
                            groupAreaBean.setAreaDpMode(AreaDpMode.MODE_WHITE_LIGHT);
                            areaControlView.notifyDataChanged();
                        }
                    });
                }

            }
        });
    }


    @Override
    public void gotoAreaDeviceListPage(final boolean group, final boolean errorTagClicked, final AreaBeanWrapper areaBeanWrapper) {
        if (areaBeanWrapper == null || areaBeanWrapper.getAreaBean() == null) {
            return;
        }
        final long areaId = areaBeanWrapper.getAreaBean().getAreaId();
        ProgressUtils.showLoadingViewFullPage(appCompatActivity.get());
        dataModule.getSimpleAreaBeanById(areaId, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                ProgressUtils.hideLoadingViewFullPage();
                if (result.getAreas() != null && result.getAreas().size() > 0) {
                    gotoChildrenAreaListPage(areaBeanWrapper);
                } else {
                    if (group) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("areaType", 0);
                        bundle.putBoolean("errorSeleted", errorTagClicked);
                        UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity.get(), "page_project_device_list", bundle));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("areaType", 1);
                        bundle.putLong("areaId", areaBeanWrapper.getAreaBean().getAreaId());
                        UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity.get(), "page_project_device_list", bundle));
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.showToast(appCompatActivity.get(), error);
            }
        });
    }

    @Override
    public void showBottomDialog(boolean group, AreaBeanWrapper areaBeanWrapper) {
        if (group) {
            areaBeanWrapper = dataModule.getGroupAreaBean();
        }
        if (areaBeanWrapper == null || areaBeanWrapper.getAreaBean() == null || areaBeanWrapper.getAreaBean().getClientCount() <= 0
                || areaBeanWrapper.getAreaBean().getLightingClientCount() <= 0 || areaBeanWrapper.getAreaBean().getQuickSwitchStatus() != 1
                || areaBeanWrapper.getAreaBean().isReadOnly()) {
            return;
        }

        areaControlView.showAreaDpControlDialog(areaBeanWrapper);
    }


    /**
     * Opens the add-area route with area_type 2, passing the selected area as the current area.
     */
    public void addSubArea() {
        UrlBuilder areaAddUrlBuilder = new UrlBuilder(appCompatActivity.get(), "add_area");
        Bundle bundle = new Bundle();
        bundle.putLong("project_id", dataModule.getProjectId());
        bundle.putInt("area_type", 2);
        bundle.putLong("current_area_id", selectedAreaId);
        areaAddUrlBuilder.putExtras(bundle);
        UrlRouter.execute(areaAddUrlBuilder);
    }

    @Override
    public void gotoAreaListPage() {
        final AreaBean currentAreaBean = dataModule.getAreaBeanById(selectedAreaId);
        if (currentAreaBean == null) {
            SimpleAreaBean currentSimpleAreaBean = dataModule.getSimpleAreaBeanById(selectedAreaId);
            if (currentSimpleAreaBean == null) {
                return;
            }
            dataModule.requestAreaBeanListById(currentSimpleAreaBean.getParentAreaId(), new IAreaRequestListener() {
                @Override
                public void onSuccess(List<AreaBean> arrayList) {
                    AreaBean currentAreaBean = dataModule.getAreaBeanById(selectedAreaId);
                    jump2AreaManagementPage(currentAreaBean);
                }

                @Override
                public void onError(String code, String error) {

                }
            });
            return;
        }
        jump2AreaManagementPage(currentAreaBean);
    }

    /**
     * The bundle carries only the project id and selectedAreaId.
     */
    private void jump2AreaManagementPage(AreaBean currentAreaBean) {
        Bundle bundle = new Bundle();
        bundle.putLong("project_id", dataModule.getProjectId());
        bundle.putLong("current_area_id", selectedAreaId);
        UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity.get(), "area_manage", bundle));
    }

    @Override
    public void gotoLightingChart() {
        Bundle bundle = new Bundle();
        bundle.putLong("projectId", dataModule.getProjectId());
        UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity.get(), "LightingChart", bundle));
    }

    @Override
    public void gotoChildrenAreaListPage(AreaBeanWrapper areaBeanWrapper) {
        areaControlView.gotoChildrenAreaListPage(areaBeanWrapper);
    }

    /**
     * Does nothing when the activity is gone or finishing. Failures while looking up or showing
     * the family list service are caught and printed rather than thrown.
     */
    @Override
    public void switchProject() {
        if (appCompatActivity.get() == null || appCompatActivity.get().isFinishing()) {
            return;
        }
        try {
            AbsFamilyListService familyListService = (AbsFamilyListService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyListService.class.getName());
            familyListService.show(appCompatActivity.get(), appCompatActivity.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the wrappers but leaves out areas of type UN_SUBAREA that have no clients. For
     * example, 5 wrappers, 2 of which are UN_SUBAREA with a client count of 0, give 3. Null
     * wrappers still count, and a null or empty list gives 0.
     */
    private int getAreaCount(List<AreaBeanWrapper> areaBeanList) {
        if (areaBeanList != null && areaBeanList.size() > 0) {
            int count = areaBeanList.size();
            for (AreaBeanWrapper areaBeanWrapper : areaBeanList) {
                if (areaBeanWrapper != null && areaBeanWrapper.getAreaBean() != null && areaBeanWrapper.getAreaBean().getAreaType() == AreaType.UN_SUBAREA && areaBeanWrapper.getAreaBean().getClientCount() <= 0) {
                    count--;
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * Dispatches the data module's message codes: the first group reloads the area list, 1
     * refreshes the list, 4 and 5 end loading with an optional toast, and 36 applies an area
     * setting and redraws the sub-area list. Unhandled codes go to the superclass, and every path
     * returns true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        LogUtil.d(TAG, "handleMessage:" + JSON.toJSONString(msg));
        switch (msg.what) {
            case 11:
            case 12:
            case 13:
            case 23:
            case 28:
            case 29:
            case 37:
                requestAreaBeanListById();
                break;

            case 1:
                // The group bean is set before refreshList, so that the data shown for the
                // selected area is current.
                setGroupBean();
                refreshList();
                break;

            case 4:
            case 5:
                ProgressUtils.hideLoadingViewFullPage();
                if (msg.obj instanceof String) {
                    ToastUtil.showToast(appCompatActivity.get(), (String) msg.obj);
                }
                areaControlView.stopRefresh();
                break;
            case 6:
                areaControlView.notifyDataChanged();
                break;
            case 7:
                if (msg.obj instanceof String) {
                    areaControlView.setProjectName((String) msg.obj);
                }
                break;
            case 9:
                if (msg.obj instanceof ProjectBean) {
                    ProjectBean projectBean = (ProjectBean) msg.obj;
                    // A project owned by the current user returns early, so no removal dialog is
                    // shown.
                    if (projectBean.isByCurrentUser()) {
                        return true;
                    }
                    FamilyDialogUtils.showConfirmAndCancelDialog(appCompatActivity.get(), "", StringUtils.format(MicroContext.getApplication(), R.string.ty_remove_out_family, projectBean.getProjectName()), new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                        }
                    });
                }
                break;
            case 10:
                areaControlView.setControlView(dataModule.getGroupAreaBean());
                break;
            case 36:
                if (msg.obj != null && msg.obj instanceof AreaSetting) {
                    AreaSetting areaSetting = (AreaSetting) msg.obj;
                    dataModule.toggleAreaSetting(areaSetting.getAreaId(), areaSetting);
                    areaControlView.showSubAreaList(null, dataModule.getAreaBeanList());
                }
                break;
            default:
                super.handleMessage(msg);
        }
        return true;
    }

    private void onAreaRemoved(SimpleAreaBean simpleAreaBean) {
        onAreaChanged(simpleAreaBean);
    }

    private void onAreaCreated(SimpleAreaBean simpleAreaBean) {
        onAreaChanged(simpleAreaBean);
    }

    /**
     * Reloads only when the changed area is a direct child of the selected area. Changes elsewhere
     * in the tree do not trigger a request.
     */
    private void onAreaChanged(SimpleAreaBean simpleAreaBean) {
        if (simpleAreaBean == null) {
            return;
        }
        long createdAreaParentId = simpleAreaBean.getParentAreaId();
        if (selectedAreaId == createdAreaParentId) {
            requestAreaBeanListById();
        }
    }

    /**
     * Ends loading, runs the one-time permission check, and then fetches the selected area
     * asynchronously. If the area is found, the device list fragment, the sub-area list and the
     * area count are shown; an error shows a toast.
     */
    private void refreshList() {
        ProgressUtils.hideLoadingViewFullPage();
        areaControlView.stopRefresh();
        checkMeshGroup();
        dataModule.getSimpleAreaBeanById(selectedAreaId, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean currentSimpleAreaBean) {
                if (currentSimpleAreaBean == null) {
                    return;
                }
                areaControlView.showDeviceListFragment(selectedAreaId, false);
                areaControlView.showSubAreaList(null, dataModule.getAreaBeanList());
                areaControlView.setAreaCount(getAreaCount(dataModule.getAreaBeanList()));
            }

            @Override
            public void onError(String errorCode, String error) {
                ToastUtil.showToast(appCompatActivity.get(), error);
            }
        });
    }

    // Checks bluetooth and location permissions once if any area contains a mesh group (type 1)
    private void checkMeshGroup() {
        if (hasCheckedPermission) {
            return;
        }
        List<AreaBeanWrapper> areaBeanWrapperList = dataModule.getAreaBeanList();
        areaLoop:
        for (AreaBeanWrapper areaBeanWrapper : areaBeanWrapperList) {
            AreaBean areaBean = areaBeanWrapper.getAreaBean();
            if (areaBean == null || areaBean.getAreaGoups() == null) {
                continue;
            }
            for (GroupBean groupBean : areaBean.getAreaGoups()) {
                if (groupBean.getType() == 1) {
                    checkPermission();
                    hasCheckedPermission = true;
                    break areaLoop;
                }
            }
        }
    }

    /**
     * Cancels any delayed load so it cannot run after teardown, then releases the module,
     * unregisters from the event bus and destroys the family list service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        dataModule.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        AbsFamilyListService familyListService = (AbsFamilyListService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyListService.class.getName());
        familyListService.onDestroy();
    }

    @Override
    public void onEvent(AreaSyncModel areaSyncModel) {
        areaControlView.getAreaList();
    }

    @Override
    public void gotoAreaPageById(AreaBeanWrapper areaBeanWrapper) {
        Bundle bundle = new Bundle();
        bundle.putLong("project_id", dataModule.getProjectId());
        bundle.putLong("current_area_id", areaBeanWrapper.getAreaBean().getAreaId());
        UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity.get(), "edit_area", bundle));
    }
}
