/*
 * Takes the user through the steps needed before mesh devices can be scanned, then opens the
 * screens that add them. checkBluetooth asks the model for the adapter state and checks GPS, then
 * calls checkScanPermission. That method checks the manifest Bluetooth permissions, asks to enable
 * Bluetooth, checks location permissions and asks to open GPS, and only then calls doScan. Model
 * results come back as Handler messages in handleMessage and become view state strings; a
 * successful mesh creation starts a scan. A receiver registered in the constructor reruns the
 * permission check when Bluetooth turns on, and onDestroy unregisters it.
 */
package com.tuya.smart.bluemesh.presenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;
import android.provider.Settings;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.model.MeshViewModel;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class MeshViewPresenter extends BasePresenter {
    public static final String TAG = "MeshViewPresenter huohuo";
    private Context mContext;
    private IMeshView mView;

    private MeshViewModel mModel;
    private CheckPermissionUtils checkPermission;

    /**
     * The context is cast to Activity here and in the dialogs, so a non-Activity context throws
     * ClassCastException. Because init() registers a receiver, each instance must reach onDestroy.
     */
    public MeshViewPresenter(Context context, IMeshView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new MeshViewModel(context, mHandler);
        checkPermission = new CheckPermissionUtils((Activity) context);
        init();
    }

    private void init() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mStatusReceive, filter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "msg what:" + msg.what);
        // For WHAT_MESH_FOUND_DEVICE, msg.obj must be a Result whose object is an ArrayList of
        // SearchDeviceBean. Unlisted codes only reach super.
        switch (msg.what) {

            case MeshViewModel.WHAT_MESH_FOUND_DEVICE:
                // 已扫描到需要的设备
                L.d(TAG, "showFoundDeviceDialog");
                mView.showFoundDeviceDialog((ArrayList<SearchDeviceBean>) ((Result) msg.obj).getObj());
                mView.updateView("mesh_scanned");
                break;

            case MeshViewModel.WHAT_MESH_FOUND_DEVICE_NULL:
                mView.updateView("mesh_scan_not_found");
                break;

            case MeshViewModel.WHAT_MESH_CREATE_MESH_FAIL:
                mView.toastMessage(mContext.getString(R.string.ty_mesh_ble_add_failure));
                break;

            // A newly created mesh leads straight into a scan, with no further checks.
            case MeshViewModel.WHAT_MESH_CREATE_MESH_SUCC:
                doScan();
                break;

        }
        // Every message, handled here or not, is also passed to super.
        return super.handleMessage(msg);
    }

    /**
     * 检查蓝牙（扫描需要）
     */
    public void checkBluetooth() {
        // Results other than MESH_BLUETOOTH_NULL, MESH_BLUETOOTH_OPEN and MESH_BLUETOOTH_CLOSE leave
        // the view unchanged.
        switch (mModel.checkBluetooth()) {
            case MeshViewModel.MESH_BLUETOOTH_NULL:
                // 手机不支持蓝牙
                mView.updateView("bluetooth_not");
                break;

            case MeshViewModel.MESH_BLUETOOTH_OPEN:
                // 蓝牙已打开，再检测是否开启GPS
                if (checkGps()) {
                    // GPS已开启，检查添加设备相关权限
                    checkScanPermission();
                } else {
                    mView.updateView("bluetooth_closed"); // 打开蓝牙和GPS指引
                }
                break;

            case MeshViewModel.MESH_BLUETOOTH_CLOSE:
                // 蓝牙未开启
                mView.updateView("bluetooth_closed");
                break;
        }
    }

    /**
     * 检查GPS是否开启
     *
     * @return true:已开启
     */
    public boolean checkGps() {
        // Only GPS_PROVIDER is checked, so a device that has just network location enabled counts
        // as off.
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // GPS是否开启
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return ok;
    }

    /**
     * 添加设备时，申请获取LOCATION权限，并开启GPS弹窗
     *
     * @return true： 已开始扫描
     */
    public boolean checkScanPermission() {
        //判断当前版本是否支持蓝牙
        if (!CheckPermissionUtils.checkIsRegistPer(mContext, Manifest.permission.BLUETOOTH_ADMIN) || !CheckPermissionUtils.checkIsRegistPer(mContext, Manifest.permission.BLUETOOTH)) {
            // Returns true only on the path that starts a scan. Every other path returns false,
            // including when a settings screen, a dialog or a permission check is still pending.
            ToastUtil.showToast(mContext, "This version not support bluetooth");
        } else {

            // The model is asked again because the state may have changed since checkBluetooth.
            // When Bluetooth is off, the system enable request is started; once the adapter
            // reaches STATE_ON, the receiver calls this method again.
            if (mModel.checkBluetooth() == MeshViewModel.MESH_BLUETOOTH_CLOSE) {
                L.d(TAG, "openBluetooth");
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mContext.startActivity(enableBtIntent);
            } else {
                L.d(TAG, "check location permission");
                // If either location check returns false, nothing further happens here; both must
                // pass before GPS is checked.
                if (checkPermission.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_CODE_FOR_PERMISSION)
                        && checkPermission.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_CODE_FOR_PERMISSION)) {
                    L.d(TAG, "check location gps");
                    //判断GPS是否开启
                    LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        doScan();
                        return true;
                    } else {
                        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), "Please Open GPS", mContext.getString(R.string.ty_confirm), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                ((Activity) mContext).startActivityForResult(gpsIntent, GPS_REQUEST_CODE);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    }
                }
            }
        }

        return false;
    }

    /**
     * The view switches to mesh_scanning before the model scan starts, so the UI shows scanning
     * state before any result message can arrive.
     */
    public void doScan() {
        L.d(TAG, "mModel.doScan()");
        mView.updateView("mesh_scanning");
        mModel.scanDevice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered in the constructor, so this is the matching unregister;
        // skipping it would leak the registration past the presenter's life.
        if (null != mContext && null != mStatusReceive) {
            mContext.unregisterReceiver(mStatusReceive);
        }
        mModel.onDestroy();
    }

    /**
     * 蓝牙状态广播
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取广播接收到的事件
            String action = intent.getAction();
            // The filter registers only ACTION_STATE_CHANGED, so other actions fall through the
            // switch and are ignored.
            switch (action) {
                //蓝牙状态变化
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra defaults to 0, which is neither STATE_ON nor STATE_OFF.
                    // Intermediate turning-on and turning-off states land in default and are
                    // ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d(TAG, "bluetooth state change:" + state);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            checkScanPermission();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            mView.updateView("bluetooth_closed");
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }

    };

    /**
     * Public so the host Activity can match the permission and GPS results that arrive under these
     * request codes.
     */
    public static final int REQUEST_CODE_FOR_PERMISSION = 222;
    public static final int GPS_REQUEST_CODE = 223;


    /**
     * Vendor ids are compared as upper-case hex. The first device whose hex ends in "08" is sent
     * alone with mode 2; for example 0x1008 gives "1008" and 0x108 gives "108", and both match,
     * but 0x8 gives "8", which does not. If no device matches, all devices are sent with mode 1.
     */
    public void gotoLoadingActivity() {
        ArrayList<SearchDeviceBean> listBean = new ArrayList<>();
        List<SearchDeviceBean> deviceBeans = mModel.getAddDevice();
        String vendorId;
        for (SearchDeviceBean bean : deviceBeans) {
            vendorId = Integer.toHexString(bean.getVendorId()).toUpperCase();
            L.e(TAG, "bean.getVendorId():" + vendorId);
            if (vendorId.endsWith("08")) {
                //清除其他的，仅保留该设备
                listBean.clear();
                listBean.add(bean);
                com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity.gotoAddMeshDeviceActivity(mContext, listBean, 2, 2, "");
                return;
            } else {
                listBean.add(bean);
            }
        }
        com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity.gotoAddMeshDeviceActivity(mContext, listBean, 1, 2, "");
    }

    public void gotoMergeConfigActivity() {
        // Hands off to whatever the router registers under "bleScan", with no arguments besides
        // the context.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleScan"));
    }
}
