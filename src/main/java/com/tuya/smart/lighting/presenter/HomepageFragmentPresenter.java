/*
 * Drives the lighting homepage screen: it builds a page module that loads the current project and
 * its areas, receives the module's numbered messages in handleMessage, and turns them into view
 * updates, refreshes, toasts and dialogs. Refresh requests from messages, event-bus events and the
 * device-area observer all go through one debounced path, so bursts of changes become a single
 * homepage request. User actions such as switching an area, setting brightness or opening area and
 * device pages go to the module, which calls the cloud, or to the URL router. The constructor
 * registers on the SDK event bus and onDestroy unregisters, so the two must stay paired.
 */
package com.tuya.smart.lighting.presenter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.sdk.blelib.utils.BluetoothUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.AreaSetting;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.R;
import com.tuya.smart.lighting.api.AbsLightingService;
import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.bean.DeviceListChangedEvent;
import com.tuya.smart.lighting.bean.ProjectBean;
import com.tuya.smart.lighting.homepage.base.module.PageType;
import com.tuya.smart.lighting.homepage.base.module.event.AreaSyncEvent;
import com.tuya.smart.lighting.homepage.base.module.event.AreaSyncModel;
import com.tuya.smart.lighting.module.LightingPageModule;
import com.tuya.smart.lighting.sdk.api.DeviceAreaObserver;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.AreaType;
import com.tuya.smart.lighting.sdk.enums.ControlModeEnum;
import com.tuya.smart.lighting.view.IHomepageControlView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HomepageFragmentPresenter extends BasePresenter implements IHomepagePresenter, AreaSyncEvent {

    private CheckPermissionUtils mCheckPermission;
    private AppCompatActivity appCompatActivity;
    private IHomepageControlView homepageControlView;
    private LightingPageModule homepageModule;

    private static final int REQUEST_CODE_FOR_PERMISSION = 222;
    private static final int GPS_REQUEST_CODE = 223;
    private static final int REQUEST_OPEN_BLE = 224;
    private static final String TAG = "HomepageFragmentPresenter";

    private static final int MESH_BLUETOOTH_NULL = 235;
    private static final int MESH_BLUETOOTH_OPEN = 236;
    private static final int MESH_BLUETOOTH_CLOSE = 237;
    /**
     * Counts back-to-back permission requests made from message 32; see that case for how it wraps
     * around.
     */
    private volatile AtomicInteger mAtomicInteger = new AtomicInteger(0);

    /**
     * Each device-area change asks for a refresh without mesh sync, so it shares the debounce with
     * every other refresh source.
     */
    private DeviceAreaObserver deviceAreaObserver = new DeviceAreaObserver() {
        @Override
        public void onDeviceAreaChanged(List<String> changedIds, String info, long id) {
            refreshHomePage(false);
        }
    };

    public HomepageFragmentPresenter(AppCompatActivity appCompatActivity, IHomepageControlView homepageControlView) {
        this.appCompatActivity = appCompatActivity;
        this.homepageControlView = homepageControlView;
        // The module gets mHandler, through which it posts the messages that handleMessage reacts
        // to; the full-page loader shown next stays up until message 24 hides it.
        homepageModule = new LightingPageModule(appCompatActivity, mHandler, PageType.TYPE_HOMEPAGE);
        ProgressUtils.showLoadingViewFullPage(appCompatActivity);
        queryAllBizDomails();
        TuyaSdk.getEventBus().register(this);
        mCheckPermission = new CheckPermissionUtils(appCompatActivity);

    }

    /**
     * Returns true only when Bluetooth LE is present, Bluetooth is on, both coarse and fine
     * location checks pass and the GPS provider is enabled; every other path returns false after
     * starting the matching prompt (Bluetooth enable request 224, GPS settings 223 or a toast).
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && appCompatActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            int result = checkBluetooth();
            // Only the closed state stops here; a result of "not supported" or "open" falls
            // through to the location checks.
            if (result == MESH_BLUETOOTH_CLOSE) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                appCompatActivity.startActivityForResult(intent, REQUEST_OPEN_BLE);
                return false;
            }
            L.d(TAG, "check location permission");
            // Both permissions are checked with the same request code 222, and the fine check runs
            // only if the coarse one passes, because && short-circuits.
            if (mCheckPermission.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_CODE_FOR_PERMISSION) && mCheckPermission.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_CODE_FOR_PERMISSION)) {
                L.d(TAG, "check location gps");
                LocationManager lm = (LocationManager) appCompatActivity.getSystemService(Context.LOCATION_SERVICE);
                boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!ok) {
                    // Confirming opens the system location settings for result 223; cancelling
                    // does nothing, and either way this call returns false.
                    FamilyDialogUtils.showConfirmAndCancelDialog(appCompatActivity, "Tip", "Please Open Gps Service", new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent gpsInterface = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            appCompatActivity.startActivityForResult(gpsInterface, GPS_REQUEST_CODE);
                        }
                    });
                } else {
                    return true;
                }
            }
            return false;
        } else {
            ToastUtil.shortToast(appCompatActivity, "This version not support bluetooth");
            return false;
        }

    }

    /**
     * Yields 0 when there is no activity, 235 when BLE is unsupported, 236 when Bluetooth is on
     * and 237 when it is off; checkPermission only acts on 237.
     */
    private int checkBluetooth() {
        if (appCompatActivity == null) {
            return 0;
        }
        if (!BluetoothUtils.isBleSupported()) {
            return MESH_BLUETOOTH_NULL;
        }
        return BluetoothUtils.isBluetoothEnabled() ? MESH_BLUETOOTH_OPEN : MESH_BLUETOOTH_CLOSE;
    }

    /**
     * The status check needs quick switch status to be exactly 1, so a value of 0 or 2 both
     * suppress the dialog, as does any null wrapper or area.
     */
    @Override
    public void showBottomDialog(boolean isAllArea, AreaBeanWrapper areaBeanWrapper) {
        //如果没有灯，面板数量小于0，所有灯没有在区域当中，区域是ReadOnly不能展示
        if (areaBeanWrapper == null || areaBeanWrapper.getAreaBean() == null
                || areaBeanWrapper.getAreaBean().getClientCount() <= 0
                || areaBeanWrapper.getAreaBean().getLightingClientCount() <= 0
                || areaBeanWrapper.getAreaBean().getQuickSwitchStatus() != 1
                || areaBeanWrapper.getAreaBean().isReadOnly()) {
            return;
        }
        homepageControlView.showAreaDpControlDialog(areaBeanWrapper);
    }

    /**
     * Both outcomes are only logged; nothing waits on this query, so the homepage load does not
     * depend on it.
     */
    private void queryAllBizDomails() {
        TuyaHomeSdk.getUserInstance().queryAllBizDomains(new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                LogUtil.d(TAG, "queryAllBizDomails->onSuccess");
            }

            @Override
            public void onError(String errorCode, String error) {
                LogUtil.d(TAG, "queryAllBizDomails->onError:" + error);
            }
        });
    }


    /**
     * When adding is allowed, the lighting service's area id is set to -1 before routing to device
     * configuration; otherwise a dialog tells the member to contact a manager.
     */
    @Override
    public void configDevices() {
        if (homepageModule.isAddDeviceEnable()) {
            ((AbsLightingService) MicroServiceManager.getInstance().findServiceByInterface(AbsLightingService.class.getName())).setAreaId(-1L);
            UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity, "config_device"));
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(appCompatActivity, appCompatActivity.getString(R.string.ty_member_not_operate), appCompatActivity.getString(R.string.ty_contact_manager));
        }
    }

    @Override
    public void refreshHomePage(boolean syncMesh) {
        //只执行500ms内最后一次刷新请求
        mHandler.removeCallbacks(mRefreshRunnable);
        // This clears only the pending refresh, so queued module messages are still delivered.
        // Only the last call within 500 ms runs, and its syncMesh value wins.
        mRefreshSyncMesh = syncMesh;
        mHandler.postDelayed(mRefreshRunnable, 500);
    }

    /**
     * Example: refreshHomePage(true) at 0 ms and refreshHomePage(false) at 200 ms leave one
     * request at 700 ms that reads false, so the mesh sync asked for first is not made.
     */
    private volatile boolean mRefreshSyncMesh;

    /**
     * Reads the flag when it runs, not when it was posted, which is why the flag is a field rather
     * than captured per call.
     */
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            homepageModule.requestHomepage(mRefreshSyncMesh);
        }
    };

    @Override
    public void setSwitch(final AreaBeanWrapper areaBeanWrapper, final boolean open) {
        // The success path sets the wrapper to the requested state and the error path to the
        // opposite state, then both redraw.
        homepageModule.setSwitchByClound(homepageModule.getProjectId(), areaBeanWrapper, open, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                areaBeanWrapper.setSwitchOpen(!open);
                homepageControlView.notifyDataChanged();
            }

            @Override
            public void onSuccess() {
                areaBeanWrapper.setSwitchOpen(open);
                homepageControlView.notifyDataChanged();
            }
        });
    }

    /**
     * A null wrapper is ignored; a failed brightness call shows the error text as a toast only
     * when it is non-empty.
     */
    @Override
    public void setAreaBrightness(final AreaBeanWrapper areaBeanWrapper, int progress) {
        if (areaBeanWrapper == null) {
            return;
        }

        homepageModule.setBrightness(homepageModule.getProjectId(), areaBeanWrapper, progress, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastUtil.showToast(appCompatActivity, error);
                }
            }

            @Override
            public void onSuccess() {
                // After a successful brightness change, an area not already in white-light mode is
                // switched to it; the local mode is updated only when that second call succeeds,
                // and its errors are dropped.
                if (areaBeanWrapper.getAreaDpMode() != AreaDpMode.MODE_WHITE_LIGHT) {
                    homepageModule.setDpMode(areaBeanWrapper, AreaDpMode.MODE_WHITE_LIGHT, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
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

    /**
     * Device list changes from the event bus refresh without mesh sync, debounced with other
     * requests.
     */
    @Override
    public void onEvent(DeviceListChangedEvent event) {
        LogUtil.d(TAG, "onEvent");
        refreshHomePage(false);
    }

    @Override
    public void gotoFloorListInGroundPage(AreaBean areaBean) {
        // Converts the area to a wrapper and reuses the wrapper overload, which then looks the
        // area up again as a SimpleAreaBean.
        gotoFloorListInGroundPage(homepageModule.convertAreaBean2Wrapper(areaBean));
    }

    @Override
    public void gotoFloorListInGroundPage(SimpleAreaBean simpleAreaBean) {
        if (simpleAreaBean == null) {
            return;
        }
        // Type 2, or no child areas (null or empty list), opens the device list of this area; any
        // area with children opens its area list instead.
        if (simpleAreaBean.getType() == 2 || simpleAreaBean.getAreas() == null || simpleAreaBean.getAreas().size() <= 0) {
            gotoAreaDeviceListPageBySimpleArea(false, false, simpleAreaBean);
        } else {
            //有子区域，跳转到子区域列表页面
            homepageControlView.gotoAreaListPage(simpleAreaBean.getAreaId(), false);
        }
    }

    @Override
    public void gotoFloorListInGroundPage(AreaBeanWrapper areaBeanWrapper) {
        if (areaBeanWrapper == null || areaBeanWrapper.getAreaBean() == null) {
            return;
        }

        // The wrapper's area must also exist among the module's simple areas; if the lookup finds
        // nothing the call returns without any navigation.
        SimpleAreaBean simpleAreaBean = homepageModule.getSimpleAreaBeanById(areaBeanWrapper.getAreaBean().getAreaId());
        if (simpleAreaBean == null) {
            return;
        }
        if (simpleAreaBean.getType() == 2 || simpleAreaBean.getAreas() == null || simpleAreaBean.getAreas().size() <= 0) {
            gotoAreaDeviceListPage(false, false, areaBeanWrapper);
        } else {
            //有子区域，跳转到子区域列表页面
            homepageControlView.gotoAreaListPage(areaBeanWrapper.getAreaBean().getAreaId(), false);
        }
    }

    private void switchChildArea(boolean open){
        //修改子区域的开关
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homepageModule.getProjectId()).getHomeBean();
        if (homeBean == null || !TextUtils.equals(homeBean.getControlMode(), ControlModeEnum.LOCAL.getType())) {
            //只有在本地模式下才能改
            return;
        }
        List<AreaBeanWrapper> childAreaBeanList = homepageModule.getAreaBeanList();
        if (childAreaBeanList == null || childAreaBeanList.isEmpty()) {
            return;
        }
        for (AreaBeanWrapper child : childAreaBeanList) {
            child.setSwitchOpen(open);
        }
        homepageControlView.notifyDataChanged();
    }

    /**
     * The all-area branch sends areaType 0 with the error flag; the single-area branch sends
     * areaType 1 and the area id, reads the wrapper's area without a null check, and does not pass
     * isError.
     */
    @Override
    public void gotoAreaDeviceListPage(boolean isAllArea, boolean isError, AreaBeanWrapper areaBeanWrapper) {
        if (isAllArea) {
            Bundle bundle = new Bundle();
            bundle.putInt("areaType", 0);
            bundle.putBoolean("errorSeleted", isError);
            UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity, "page_project_device_list", bundle));
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("areaType", 1);
            bundle.putLong("areaId", areaBeanWrapper.getAreaBean().getAreaId());
            UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity, "page_project_device_list", bundle));
        }
    }

    /**
     * Same routing as gotoAreaDeviceListPage, but the single-area id comes from a SimpleAreaBean,
     * which must be non-null when isAllArea is false.
     */
    @Override
    public void gotoAreaDeviceListPageBySimpleArea(boolean isAllArea, boolean isError, SimpleAreaBean simpleAreaBean) {
        if (isAllArea) {
            Bundle bundle = new Bundle();
            bundle.putInt("areaType", 0);
            bundle.putBoolean("errorSeleted", isError);
            UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity, "page_project_device_list", bundle));
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("areaType", 1);
            bundle.putLong("areaId", simpleAreaBean.getAreaId());
            UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity, "page_project_device_list", bundle));
        }
    }

    /**
     * Area management, the chart page and later the edit and add pages each receive the current
     * project id from the module under their own bundle key.
     */
    @Override
    public void gotoAreaListPage() {
        Bundle bundle = new Bundle();
        bundle.putLong("project_id", homepageModule.getProjectId());
        UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity, "area_manage", bundle));
    }


    @Override
    public void gotoLightingChart() {
        Bundle bundle = new Bundle();
        bundle.putLong("projectId",homepageModule.getProjectId());
        UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity, "LightingChart", bundle));
    }

    /**
     * Skips a finishing or absent activity; any exception from finding or showing the family list
     * service is caught and printed, so a missing service does not crash the screen.
     */
    @Override
    public void switchProject() {
        if (appCompatActivity == null || appCompatActivity.isFinishing()) {
            return;
        }
        try {
            AbsFamilyListService familyService = (AbsFamilyListService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyListService.class.getName());
            familyService.show(appCompatActivity, appCompatActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getAreaCount(List<AreaBeanWrapper> areaBeanList) {
        if (areaBeanList == null || areaBeanList.size() <= 0) {
            return 0;
        }
        int areaCount = areaBeanList.size();
        for (AreaBeanWrapper area : areaBeanList) {

            if (area == null || area.getAreaBean() == null) {
                continue;
            }
            if (area.getAreaBean().getAreaType() == AreaType.UN_SUBAREA && area.getAreaBean().getClientCount() <= 0) {
                areaCount--;
            }
        }
        return areaCount;
    }

    private static final int GET_FAVOR = 31;

    /**
     * Every branch, including the breaks and the default, ends by returning true, so each message
     * counts as handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        LogUtil.d(TAG, "handleMessage:" + msg.what);
        switch (msg.what) {
            // Message 24 ends a load: it hides the loader, stops pull-to-refresh and, when a
            // current home exists, shows its name and areas, sets the area count to the list size
            // minus one and runs the mesh group check.
            case 24:
                ProgressUtils.hideLoadingViewFullPage();
                homepageControlView.stopRefresh();
                HomeBean currentHomeBean = homepageModule.getCurrentHomeBean();
                if (currentHomeBean != null) {
                    homepageControlView.setProjectName(currentHomeBean.getName());
                    homepageControlView.showAreaList(homepageModule.getAreaBeanList(), homepageModule.getCurrentHomeBean().getControlMode());
                    homepageControlView.setAreaCount(homepageModule.getAreaBeanList().size() - 1);
                    checkMeshGroup();
                    // A Boolean true payload also starts both the SIG mesh and the standard mesh
                    // clients; any other payload leaves them as they are.
                    if (msg != null && msg.obj != null && msg.obj instanceof Boolean && (Boolean) msg.obj) {
                        SigMeshClientManager.getInstance().startClient();
                        MeshClientManager.getInstance().startClient();
                    }
                }
                return true;
            case 34:
                refreshHomePage(false);
                return true;
            case 1:
                homepageControlView.notifyDataChanged();
                return true;
            case 7:
                String newName = null;
                if (msg.obj != null && msg.obj instanceof String) {
                    newName = (String) msg.obj;
                    homepageControlView.setProjectName(newName);
                }
                break;
            case 36:
                // Applies the setting to the matching area and redraws the list from the module;
                // the redraw reads the current home's control mode, so it expects a loaded home.
                if (msg.obj != null && msg.obj instanceof AreaSetting) {
                    AreaSetting areaSetting = (AreaSetting) msg.obj;
                    homepageModule.toggleAreaSetting(areaSetting.getAreaId(), areaSetting);
                    homepageControlView.showAreaList(homepageModule.getAreaBeanList(), homepageModule.getCurrentHomeBean().getControlMode());
                }
                break;
            case GET_FAVOR:
                // A non-list payload, including null, is passed on as null, which still updates
                // the favourites view.
                if (msg.obj != null && msg.obj instanceof ArrayList) {
                    homepageControlView.showFavorList((ArrayList) msg.obj);
                } else {
                    homepageControlView.showFavorList(null);
                }
                break;
            case 32:
                //限制重复请求Mesh权限
                if (mAtomicInteger.get() < 3) {
                    mAtomicInteger.incrementAndGet();
                    homepageModule.requestUserPermissions();
                } else {
                    mAtomicInteger.set(0);
                }
                break;

            case 37:
                refreshHomePage(false);
                break;
            // These codes only schedule a refresh without mesh sync, the same as 34 and 37.
            case 11:
            case 12:
            case 13:
            case 28:
            case 29:
                refreshHomePage(false);
                break;
            case 8:
                homepageControlView.showEmptyProjectView(true);
                return true;
            case 27:
                homepageControlView.showEmptyBuildingsView(true);
                return true;
            case 3:
                // A HomeBean payload hides the empty-project view and shows the home name; any
                // other payload shows the empty view.
                if (msg.obj != null && msg.obj instanceof HomeBean) {
                    homepageControlView.showEmptyProjectView(false);
                    HomeBean homeBean = (HomeBean) msg.obj;
                    homepageControlView.setProjectName(homeBean.getName());
                }else {
                    homepageControlView.showEmptyProjectView(true);
                }
                return true;
            case 6:
                refreshHomePage(true);
                return true;
            // Refreshes with mesh sync first; with project id 0 it stops there, otherwise a
            // ProjectBean not made by the current user shows a notice naming that project, whose
            // confirm button does nothing.
            case 9:
                refreshHomePage(true);
                if (homepageModule.getProjectId() == 0){
                    return true;
                }
                if (msg.obj instanceof ProjectBean){
                    ProjectBean item = (ProjectBean) msg.obj;
                    if (!item.isByCurrentUser()){
                        FamilyDialogUtils.showConfirmAndCancelDialog(appCompatActivity, "", StringUtils.format(MicroContext.getApplication(), R.string.ty_remove_out_family, item.getProjectName()), new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
                    }
                }

                return true;
            case 4:
                if (msg.obj != null && msg.obj instanceof String) {
                    String toast = (String) msg.obj;
                    ToastUtil.showToast(appCompatActivity, toast);
                }
                break;
            case 10:
                return true;
            case 26:
                // Only a String payload changes the view's control mode; other payloads are
                // ignored.
                if(msg.obj != null && msg.obj instanceof String){
                    this.homepageControlView.setControlMode((String)msg.obj);
                }

                break;
            default:
                super.handleMessage(msg);
        }
        return true;
    }

    //区域中存在类型为1的群组时检查蓝牙和定位权限
    private void checkMeshGroup() {
        // Stops at the first group of type 1 in any area, so checkPermission runs at most once per
        // call; areas with no bean or no group list are skipped.
        for (AreaBeanWrapper wrapper : homepageModule.getAreaBeanList()) {
            AreaBean areaBean = wrapper.getAreaBean();
            if (areaBean == null || areaBean.getAreaGoups() == null) {
                continue;
            }
            for (GroupBean groupBean : areaBean.getAreaGoups()) {
                if (groupBean.getType() == 1) {
                    checkPermission();
                    return;
                }
            }
        }
    }

    /**
     * Tears down the module and its project manager before leaving the event bus, then shuts down
     * the family list service that switchProject uses.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        homepageModule.onDestroy();
        homepageModule.destroyProjectManager();
        TuyaSdk.getEventBus().unregister(this);
        ((AbsFamilyListService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyListService.class.getName())).onDestroy();
    }

    @Override
    public void onEvent(AreaSyncModel areaSyncModel) {
        homepageControlView.refreshHomePage();
    }

    @Override
    public void gotoAreaPageById(AreaBeanWrapper areaBeanWrapper) {
        Bundle bundle = new Bundle();
        bundle.putLong("project_id", homepageModule.getProjectId());
        bundle.putLong("current_area_id", areaBeanWrapper.getAreaBean().getAreaId());
        UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity, "edit_area", bundle));
    }

    /**
     * Asks the module for permissions directly, outside the counter that limits repeats for
     * message 32.
     */
    public void getPermission() {
        homepageModule.requestUserPermissions();
    }

    public void addNewArea(){
        Bundle bundle = new Bundle();
        bundle.putLong("project_id", homepageModule.getProjectId());
        UrlRouter.execute(UrlRouter.makeBuilder(appCompatActivity, "add_area", bundle));
    }
}
