/*
 * Runs a BLE scan-and-pair screen: it relays the model's messages, posted to the shared mHandler,
 * into the view, starts a scan only after a chain of Bluetooth, location-permission and GPS
 * checks, and starts pairing when the user picks a device. The constructor registers a
 * Bluetooth-state receiver and subscribes to the SDK event bus, and onDestroy undoes both and
 * destroys the model. Pairing outcomes arrive through configSuccess, alreadyBind and configFail,
 * which open the connected-devices page, the model's success fragment, or a failure dialog that
 * can lead to a help page.
 */
package com.tuya.smart.bleconfig.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bleconfig.bean.ScanDevItemBean;
import com.tuya.smart.bleconfig.model.BLEConfigConfigModel;
import com.tuya.smart.bleconfig.model.IBLEConfigModel;
import com.tuya.smart.bleconfig.view.IBLEScanView;
import com.tuya.smart.deviceconfig.ConfigDeviceListManager;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class BLEDevScanPresenter extends BasePresenter implements PageCloseEvent {
    public static final String TAG = "scan:Presenter";

    /**
     * What-codes the model posts to mHandler; handleMessage routes these three and hands any other
     * code to the base presenter.
     */
    public static final int MSG_CONFIG_GET = 1013;
    public static final int MSG_SCAN_UPDATE = 1015;
    public static final int MSG_SCAN_NOTHING = 1018;

    private IBLEScanView mView;
    private IBLEConfigModel mModel;
    private Activity mActivity;
    private CheckPermissionUtils checkPermission;
    /**
     * Guards configFail so repeated failures raise one dialog; either dialog button clears it
     * again.
     */
    private boolean mHasADialogShown = false;
    /**
     * Kept so onDestroy can dismiss the failure dialog if it is still on screen.
     */
    private Dialog mDialog;


    /**
     * Reacts only to Bluetooth turning off; the default of 0 for a missing state extra is not
     * STATE_OFF (10), so such intents are ignored like every other state.
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int extra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d(TAG, "bluetooth state change:" + extra);
                    switch (extra) {
                        case BluetoothAdapter.STATE_OFF:
                            showScanBleCloseDialog();
                            break;
                        default:
                    }
                    break;
                default:
            }
        }
    };

    /**
     * The model is built with mHandler, so its results come back through handleMessage; helpUrl is
     * whatever the launching intent carried and is null when the extra is absent.
     */
    public BLEDevScanPresenter(Activity activity, IBLEScanView view) {
        mView = view;
        mActivity = activity;
        checkPermission = new CheckPermissionUtils(activity);

        mActivity.registerReceiver(mStatusReceive, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        String helpUrl = activity.getIntent().getStringExtra("helpUrl");
        mModel = new BLEConfigConfigModel(mActivity, helpUrl, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Single configs from the single-BLE provider and all Wi-Fi configs pair only the first bean,
     * so those calls need a non-empty list; other single providers and both together types pass
     * the whole list with a bind type; any other configType does nothing.
     */
    public void onDeviceClick(String configType, List<ScanDeviceBean> deviceBeanList, ScanDevItemBean scanDevItemBean) {
        L.d(TAG, "onDeviceClick() called with: " + "configType = [" + configType + "], datas = [" + deviceBeanList + "]");
        // bind type: 2 when every other shown device is already bound, otherwise 1
        if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)) {
            if (deviceBeanList.get(0).getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {
                mModel.startConfig(deviceBeanList.get(0));
            } else
                mModel.startConfig(deviceBeanList, configType, isAllScanDeviceBind(scanDevItemBean) ? 2 : 1);
        } else if (BleConfigType.CONFIG_TYPE_TOGETHER.getType().equals(configType) || BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType().equals(configType)) {
            mModel.startConfig(deviceBeanList, configType, isAllScanDeviceBind(scanDevItemBean) ? 2 : 1);
        } else if (BleConfigType.CONFIG_TYPE_WIFI.getType().equals(configType)) {
            mModel.startConfig(deviceBeanList.get(0));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCAN_UPDATE:
                L.d(TAG, "MSG_SCAN_UPDATE");
                updateList();
                break;
            case MSG_CONFIG_GET:
                // The message object must be a Result wrapping a ScanDeviceBean, or the casts
                // throw.
                ScanDeviceBean deviceBean = (ScanDeviceBean) ((Result) msg.obj).getObj();
                mView.addScanDeviceBean(deviceBean);
                break;
            case MSG_SCAN_NOTHING:
                showScanNothingDialog();
                break;
            default:
                // Unknown codes take the base presenter's answer instead of the true returned
                // below.
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Shown when a scan finds nothing: rescan reruns the whole checkScanPermission chain, cancel
     * closes the screen.
     */
    private void showScanNothingDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_mesh_ble_discover_noconnect), mActivity.getString(R.string.ty_mesh_ble_rescan),
                mActivity.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        checkScanPermission();
                    }

                    @Override
                    public void onCancelClick() {
                        mActivity.finish();
                    }
                });
    }

    public void updateList() {
        L.d(TAG, "MSG_SCAN_UPDATE");
        mView.updateList(mModel.getBLEDevList());
    }

    /**
     * Stores the offline token and refreshes the list before looking up the device, so the list is
     * updated even when navigation is skipped.
     */
    public void configSuccess(String devId, String offlineToken, String name) {
        mModel.setBindData(offlineToken);
        mView.updateList(mModel.getBLEDevList());
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        //检查deviceBean是否获取到
        if (deviceBean == null)
            return;
        List<DeviceBean> beanList = new ArrayList<>();
        beanList.add(deviceBean);
        Intent intent = new Intent(mActivity, ConnectedDevicesActivity.class);
        // The device is handed over through ConfigDeviceListManager as a one-item list, not
        // through the intent, before earlier activities are asked to close.
        ConfigDeviceListManager.setDeviceList(beanList);
        ActivityUtils.startActivity(mActivity, intent, 0, true);
        EventSender.closeBeforeActivity();

    }

    public void alreadyBind(String uuid, String id, String name, String typeAndCategoryCode, String moduleId) {
        // Already-bound devices skip pairing; the model gets an empty string as its first
        // argument.
        mModel.jumpToSuccessFragment("", uuid, id, name, typeAndCategoryCode, moduleId);
    }

    public void configFail() {
        if (!mHasADialogShown) {
            mHasADialogShown = true;
            // Not cancellable by touching outside; confirm closes the screen, the help button
            // fetches the help address.
            mDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    mActivity.getString(R.string.bluetooth_on_failure),
                    mActivity.getString(R.string.bluetooth_on_failure_ex),
                    mActivity.getString(R.string.ty_ez_status_failed_know),
                    mActivity.getString(R.string.ty_ez_help),
                    false,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            // Cleared on both buttons so a later failure can raise the dialog
                            // again.
                            mHasADialogShown = false;
                            mActivity.finish();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            mHasADialogShown = false;
                            getDomainUrl();
                            return false;
                        }
                    });
        }
    }

    private void getDomainUrl() {

        // The full-page loading view stays up until the callback; both success and error hide it.
        ProgressUtils.showLoadingViewFullPage(mActivity);
        // On success the returned string is used directly as the help page address; on error only
        // a toast with the message is shown.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4"/*helpType*/, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String s) {
                ProgressUtils.hideLoadingViewFullPage();
                goForHelp(s);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.showToast(mActivity, errorMsg);
            }
        });
    }

    /**
     * Opens the in-app browser without login, with refresh and a toolbar titled with the help
     * string.
     */
    private void goForHelp(String domain) {
        Intent intent = new Intent(mActivity, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", mActivity.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", domain);
        mActivity.startActivity(intent);
    }

    /**
     * Announces the device panel for devId, then asks earlier activities to close.
     */
    private void gotoPanel(String devId) {
        EventSender.sendDevControlPanelOpenedEvent(devId);
        EventSender.closeBeforeActivity();
    }

    /**
     * Raised from the Bluetooth receiver when the adapter turns off; rescan reruns the full check
     * chain, cancel closes the screen.
     */
    private void showScanBleCloseDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.bleconfig_ble_not_open), mActivity.getString(R.string.ty_mesh_ble_rescan),
                mActivity.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        checkScanPermission();
                    }

                    @Override
                    public void onCancelClick() {
                        mActivity.finish();
                    }
                });
    }

    public void checkScanPermission() {
        // Stops with a toast when either Bluetooth permission is not declared for the app, before
        // any data is cleared.
        if (!CheckPermissionUtils.checkIsRegistPer(mActivity, Manifest.permission.BLUETOOTH_ADMIN) ||
                !CheckPermissionUtils.checkIsRegistPer(mActivity, Manifest.permission.BLUETOOTH)
        ) {
            ToastUtil.showToast(mActivity, "This version not support bluetooth");
            return;
        }
        // Old results are cleared and the list refreshed before the Bluetooth check, so stale
        // devices disappear even if no scan starts.
        clearSearchData();
        updateList();
        // When the view reports Bluetooth not ready, nothing further runs here.
        if (mView.checkAndOpenBle()) {
            // Returns while fine location is not granted; the scan is not retried from this
            // method.
            if (!checkPermission.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, 222)) {
                return;
            }

            LocationManager manager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
            // With GPS off the user is sent to location settings or the screen closes; a null
            // LocationManager skips this check and scans anyway.
            if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title), mActivity.getString(R.string.bleconfig_open_gps_tip),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mActivity.startActivityForResult(intent, 223);
                            }

                            @Override
                            public void onCancelClick() {
                                mActivity.finish();
                            }
                        });
                return;
            }

            // Reached only when every check above passes.
            mModel.requestScan(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(mStatusReceive);
        // Must run before mModel is nulled below, since clearSearchData dereferences the model.
        clearSearchData();
        TuyaSdk.getEventBus().unregister(this);
        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
            mModel = null;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void clearSearchData() {
        mModel.clearData();
    }

    /**
     * Skips the clicked item by id and is true when every other shown item is bound, including
     * when it is the only one; e.g. A bound and B unbound: clicking B gives true, clicking A gives
     * false.
     */
    private boolean isAllScanDeviceBind(ScanDevItemBean scanDevItemBean) {
        boolean res = true;
        for (ScanDevItemBean itemBean : mView.getShowScanDevice()) {
            if (TextUtils.equals(scanDevItemBean.getId(), itemBean.getId())) continue;
            if (!itemBean.isBind()) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Any page-close event finishes this activity, whatever the event carries.
     */
    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        mActivity.finish();
    }
}
