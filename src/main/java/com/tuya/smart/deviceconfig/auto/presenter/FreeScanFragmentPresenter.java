/*
 * Runs the free-scan screen for device discovery: it starts and stops several scans (LAN gateway,
 * gateway sub-device, password-free and router-gateway activation, EZ Wi-Fi, Bluetooth) through
 * FreeScanFragmentModel and reacts to the results the model posts back as messages. Each result is
 * checked against mScanedDevBeans, added there, and then sent to a private background handler,
 * which picks a random on-screen rectangle that avoids earlier ones before the view draws it on
 * the UI thread. Bluetooth mesh results of one product are merged into one entry whose name
 * carries a device count. The class also checks and requests Bluetooth, GPS and location
 * permission, watches Wi-Fi and Bluetooth broadcasts, and on destroy resets the last activated
 * device and stops every scan. initHandler must run before any result arrives, because
 * showScanResult posts to the handler it creates.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanFragment;
import com.tuya.smart.deviceconfig.auto.model.FreeScanFragmentModel;
import com.tuya.smart.deviceconfig.auto.view.IScanDeviceView;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.WidgetUtils;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.BluetoothUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 扫描设备界面逻辑处理类
 */
public class FreeScanFragmentPresenter extends FreeScanConfigPresenter {

    /**
     * Values returned by checkBluetooth: no BLE support, Bluetooth off, or Bluetooth on.
     */
    private static final int MESH_BLUETOOTH_CLOSE = 1;
    public static final int MESH_BLUETOOTH_OPEN = 2;
    private static final int MESH_BLUETOOTH_NULL = -1;

    /**
     * Rectangles already given to shown devices; read and added to only on the background handler
     * thread, so it needs no locking.
     */
    private List<Rect> mDeviceRects;
    /**
     * Size of one device icon and the height of the band it may be placed in, all in dp; buildRect
     * converts them to pixels.
     */
    private static final int deviceDisplayWidth = 60;
    private static final int deviceDisplayHeight = 86;
    private static final int deviceDisplayRange = 300;


    /**
     * Handler on myHandlerThread that does the layout for each found device, so the random
     * placement retries stay off the UI thread.
     */
    private Handler handler;

    /**
     * Guards that stop a scan being started twice; stopScan clears all of them together.
     */
    private boolean isScanningGWDevice;
    private boolean isScanningGWSubDev;
    private boolean isScanDevByMqtt;
    private boolean isScanningBlueDev;

    /**
     * Request codes passed with the started settings activities and the permission request, so
     * their results can be told apart.
     */
    public static final int PRIVATE_CODE = 221;
    public static final int CODE_FOR_LOCATION_PERMISSION = 222;
    public static final int REQUEST_OPEN_BLUETOOTH = 223;
    public static final int REQUEST_LINK_WIFI_RESULT = 224;

    /**
     * Cached outcomes of the last permission checks; they start as true, so requestWifiPermission
     * asks for nothing until a check has run or a setter has changed them.
     */
    private boolean isBluetoothOpen = true;
    private boolean isGpsOpen = true;
    private boolean isWifiLocationOpen = true;

    /**
     * Kept from startScanEZWifiDev so updateWifiInfo can save them once an EZ device is activated.
     */
    private String mWifiSsid;
    private String mWifiPass;

    private Context mContext;
    private IScanDeviceView mView;
    private FreeScanFragment mFragment;
    private FreeScanFragmentModel mScanModel;

    private HandlerThread myHandlerThread;

    /**
     * True only until the first Bluetooth scan; its value is passed to the model on that first
     * start, then cleared.
     */
    private boolean isFirstScanBlue = true;

    /**
     * Pending auto-stop for the Bluetooth scan, kept so that a restart can cancel it and post a
     * new one.
     */
    private Runnable mBlueScanTimer;

    /**
     * Maps a mesh entry's config id to the name used when merging later mesh devices into that
     * entry; holds the advertised name at first and is overwritten with the fetched product name
     * for type 5.
     */
    private Map<String, String> productNameList = new HashMap<>();

    /**
     * Ids of gateway sub-devices activated during this scan; removeDevices unbinds each of them.
     */
    private List<String> bindedGatewaySubDevs = new ArrayList<>();

    /**
     * 配网帮助类型
     */
    public static final String TY_ACTIVATOR_COMMON_METHOD = "ty_activator_common_method";
    /**
     * Help types accepted by gotoScanConfigTipsHelp, each picking one URL from the common config.
     */
    public static final String TY_ACTIVATOR_SEARCH_WIFI_DEVICES = "ty_activator_search_wifi_devices";
    public static final String TY_ACTIVATOR_SERACH_FAILUER_HELP = "ty_activator_search_failure_help";

    /**
     * Single receiver used for both Bluetooth state and connectivity broadcasts;
     * registerBlueReceiver and registerWifiReceiver each add one filter.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Only the settled ON and OFF states update the view; TURNING_ON, TURNING_OFF
                    // and the default 0 are ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            checkBlueStatus(false);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            checkBlueStatus(true);
                            break;
                    }

                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    checkWifiNetworkStatus();
                    break;
            }
        }
    };

    /**
     * Reads the network type on the broadcast thread, then updates the view on the UI thread; any
     * type other than Wi-Fi, including no network, shows Wi-Fi as off.
     */
    private void checkWifiNetworkStatus() {
        final int newworkState = NetUtil.getNetWorkState(mContext);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView == null) {
                    return;
                }
                if (newworkState == ConnectivityManager.TYPE_WIFI) {
                    mView.updateWifiOpenView(true);
                } else {
                    mView.updateWifiOpenView(false);
                }
            }
        });
    }

    /**
     * Sends the Bluetooth state to the view on the UI thread; the null check covers a view that is
     * already detached.
     */
    private void checkBlueStatus(final boolean isOpen) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView == null) {
                    return;
                }
                mView.updateBlueOpenView(isOpen);
            }
        });
    }

    /**
     * mContext must be an Activity, because several methods cast it to post UI work, show dialogs
     * and start activities.
     */
    public FreeScanFragmentPresenter(Context context, FreeScanFragment fragment, IScanDeviceView scanDeviceView) {
        super(context, scanDeviceView);
        mContext = context;
        mView = scanDeviceView;
        mFragment = fragment;
        // The model gets the superclass's mHandler, so its results come back through handleMessage
        // below.
        mScanModel = new FreeScanFragmentModel(context, mHandler);
        mDeviceRects = new ArrayList<>();
    }

    /**
     * Sends each model result to its handler by message code, then always passes the message to
     * the superclass as well, so both layers see every result.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;

        switch (msg.what) {
            case FreeScanFragmentModel.CONFIG_EZ_SUCCESS:
                onConfigEZSuccess(result);
                break;

            case FreeScanFragmentModel.CONFIG_GW_SUB_DEVICE_SUCCESS:
                onConfigGWSubDeviceSuccess(result);
                break;


            case FreeScanFragmentModel.CONFIG_FREE_PWD_DEVICE_SUCCESS:
                onConfigFreePWDDeviceSuccess(result);
                break;

            case FreeScanFragmentModel.CONFIG_GW_ROUTER_DEVICE_SUCCESS:
                onConfigGatewayRouterDeviceSuccess(result);
                break;

            case FreeScanFragmentModel.SCAN_BLUE_TOOTH_DEVICE_SUCCESS:
                onScanBlueToothDeviceSuccess(result);
                break;

            case FreeScanFragmentModel.SCAN_GW_DEVICE_SUCCESS:
                // A gateway found on the LAN first needs its info looked up; the lookup replies
                // with one of the two GW_INFO codes below.
                mScanModel.requestGwInfo((HgwBean) result.getObj());
                break;

            case FreeScanFragmentModel.SCAN_GW_GET_GW_INFO_FAIL:
            // Success and failure are handled the same way, since deviceFound rescans the model's
            // whole gateway list either way.
            case FreeScanFragmentModel.SCAN_GW_GET_GW_INFO_SUCCESS:
                deviceFound();

                break;

            case FreeScanFragmentModel.GET_PRODUCT_NAME_SUCCESS:
                onGetProductNameSuccess(result);
                break;

            case FreeScanFragmentModel.GET_PRODUCT_NAME_FAIL:
                onGetProductNameFail(result);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 获取商品名称失败回调
     *
     * @param result
     */
    private void onGetProductNameFail(Result result) {
        // Without a product name the entry is still shown, under the name it already has.
        DeviceScanConfigBean scanBean = (DeviceScanConfigBean) result.getObj();
        showScanResult(scanBean);
    }

    /**
     * 获取商品名称成功回调
     *
     * @param result
     */
    private void onGetProductNameSuccess(Result result) {
        DeviceScanConfigBean scanBean = (DeviceScanConfigBean) result.getObj();
        // Only merged-mesh entries (type 5) store the fetched name, so later mesh devices of that
        // product are grouped under it.
        if (scanBean.getDeviceType() == 5) {
            productNameList.put(scanBean.getDeviceConfigId(), scanBean.getDeviceConfigName());
        }
        showScanResult(scanBean);
    }


    /**
     * Turns one Bluetooth advertisement into a scan entry. Single-BLE devices become type 2 or 6,
     * single mesh becomes type 4, and group-config mesh devices either start a new entry (type 5,
     * or 7 for other group variants) or join the existing entry for their product. Entries that
     * need a product name are shown only after the model's name lookup replies.
     */
    private void onScanBlueToothDeviceSuccess(Result result) {
        ScanDeviceBean bean = (ScanDeviceBean) result.obj;

        if (bean == null) {
            return;
        }

        // A device id already in the list is dropped, so repeated advertisements do not add
        // duplicates.
        if (containDevice(bean.getId())) {
            return;
        }

        DeviceScanConfigBean scanBean = new DeviceScanConfigBean();
        scanBean.setDeviceConfigId(bean.getId());
        scanBean.setDeviceConfigName(bean.getName());
        // Single-BLE type is 2 for the single config type and 6 for any other; a blank name or the
        // text "null" in any case is shown as "New Device".
        if (bean.getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {
            if (TextUtils.equals(bean.getConfigType(), BleConfigType.CONFIG_TYPE_SINGLE.getType())) {
                scanBean.setDeviceType(2);
            } else {
                scanBean.setDeviceType(6);
            }
            if (TextUtils.isEmpty(scanBean.getDeviceConfigName()) || TextUtils.equals("NULL", scanBean.getDeviceConfigName().toUpperCase())) {
                scanBean.setDeviceConfigName("New Device");
            }
            mScanedDevBeans.add(scanBean);

            mScanModel.getProductName(scanBean, bean.getProductId(), bean.getUuid(), bean.getMac());
        } else if (bean.getProviderName().equals(BleConfigType.PROVIDER_MESH.getType())) {
            // Single mesh config keeps the advertised data as a one-item list and waits for the
            // product name before it is shown.
            if (bean.getConfigType().equals(BleConfigType.CONFIG_TYPE_SINGLE.getType())) {
                ArrayList<String> devIds = new ArrayList<>();
                devIds.add(bean.getData());
                scanBean.setDeviceType(4);
                scanBean.setData(devIds);
                mScanedDevBeans.add(scanBean);
                mScanModel.getProductName(scanBean, bean.getProductId(), null, null);
            } else if (bean.getConfigType().startsWith(BleConfigType.CONFIG_TYPE_TOGETHER.getType()) && !TextUtils.isEmpty(bean.getProductId())) {
                DeviceScanConfigBean mesh = null;

                // The exact group type uses the plain mesh begin bean from the superclass, and
                // other group variants use the SIG mesh one; either may be null.
                if (bean.getConfigType().equals(BleConfigType.CONFIG_TYPE_TOGETHER.getType())) {
                    mesh = getMeshSubScanBeginConfigBean();
                } else {
                    mesh = getSigMeshSubScanBeginConfigBean();
                }

                // Merge key: the begin bean's config id when one exists, otherwise this device's
                // own id.
                String key = bean.getId();
                if (mesh != null) {
                    key = mesh.getDeviceConfigId();
                }

                // A known key means the product already has an entry, so the device is merged into
                // it instead of adding a new one.
                if (productNameList.containsKey(key)) {
                    String productName = productNameList.get(key);
                    if (TextUtils.isEmpty(productName)) {
                        productName = bean.getName();
                    }

                    DeviceScanConfigBean tempScanBean = mesh != null ? mesh : scanBean;
                    // Compares this device's id with the MAC stored in each merged JSON entry, so
                    // the same device is not counted twice.
                    if (isAlreadyAdd(tempScanBean, bean)) {
                        return;
                    }

                    tempScanBean.getData().add(bean.getData());
                    // The name shows the product name and the merged count; for example, a third
                    // device makes the data list size 3 and the name is rebuilt with 3.
                    String newName = StringUtils.format(mContext, R.string.bleconfig_scan_know_mesh_tip_android, productName, tempScanBean.getData().size());
                    tempScanBean.setDeviceConfigName(newName);
                    updateFreeDeviceName(tempScanBean.getDeviceConfigId(), newName);
                } else {
                    // First sighting: the advertised name is stored under the entry id so that
                    // later devices of the product can merge into it.
                    mScanedDevBeans.add(scanBean);
                    ArrayList<String> devIds = new ArrayList<>();
                    devIds.add(bean.getData());
                    scanBean.setData(devIds);
                    scanBean.setDeviceConfigName(bean.getName());
                    productNameList.put(scanBean.getDeviceConfigId(), scanBean.getDeviceConfigName());

                    // Type 5 waits for the product name before it is shown; the other group
                    // variant becomes type 7 and is shown at once under the advertised name.
                    if (bean.getConfigType().equals(BleConfigType.CONFIG_TYPE_TOGETHER.getType())) {
                        scanBean.setDeviceType(5);
                        mScanModel.getProductName(scanBean, bean.getProductId(), null, null);
                    } else {
                        scanBean.setDeviceType(7);
                        showScanResult(scanBean);
                    }
                }
            }
        }
    }

    /**
     * Returns true when any stored JSON entry's MAC equals the advertisement id; empty entries are
     * skipped, and any parse error ends the search as false.
     */
    private boolean isAlreadyAdd(DeviceScanConfigBean mesh, ScanDeviceBean bean) {
        try {
            List<String> datas = mesh.getData();
            if (datas != null) {
                for (String data : datas) {
                    if (TextUtils.isEmpty(data)) {
                        continue;
                    }

                    // Each merged data item is a JSON string of a SearchDeviceBean.
                    SearchDeviceBean deviceBean = JSONObject.parseObject(data, SearchDeviceBean.class);

                    if (TextUtils.equals(deviceBean.getMacAdress(), bean.getId())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Handles an EZ Wi-Fi activation: the device is marked for reset even when it is a duplicate,
     * and the Wi-Fi credentials are saved in both cases.
     */
    private void onConfigEZSuccess(Result result) {
        DeviceScanConfigBean scanDevBean = (DeviceScanConfigBean) result.getObj();
        // Only the latest activated device is kept; onDestroy resets that one.
        mNeedResetDevice = scanDevBean;
        if (!containDevice(scanDevBean.getDeviceConfigId())) {
            mScanedDevBeans.add(scanDevBean);
            showScanResult(scanDevBean);
        }
        updateWifiInfo();
    }

    /**
     * Router-gateway activation: Zigbee sub-devices are queued for removeDevices, and any other
     * device becomes the one reset on destroy.
     */
    private void onConfigGatewayRouterDeviceSuccess(Result result) {
        DeviceScanConfigBean scanConfigBean = (DeviceScanConfigBean) result.getObj();
        if (!containDevice(scanConfigBean.getDeviceConfigId())) {

            if (scanConfigBean.getDeviceBean().isZigBeeSubDev()) {
                bindedGatewaySubDevs.add(scanConfigBean.getDeviceConfigId());
            } else {
                mNeedResetDevice = scanConfigBean;
            }
            mScanedDevBeans.add(scanConfigBean);
            showScanResult(scanConfigBean);
        }
    }

    /**
     * Password-free activation: the device is marked for reset even when it is already listed.
     */
    private void onConfigFreePWDDeviceSuccess(Result result) {
        DeviceScanConfigBean scanConfigBean = (DeviceScanConfigBean) result.getObj();
        mNeedResetDevice = scanConfigBean;
        if (!containDevice(scanConfigBean.getDeviceConfigId())) {
            mScanedDevBeans.add(scanConfigBean);
            showScanResult(scanConfigBean);
        }
    }

    /**
     * Gateway sub-device activation: new devices are shown and also recorded for removeDevices.
     */
    private void onConfigGWSubDeviceSuccess(Result result) {
        DeviceScanConfigBean scanConfigBean = (DeviceScanConfigBean) result.getObj();
        if (!containDevice(scanConfigBean.getDeviceConfigId())) {
            mScanedDevBeans.add(scanConfigBean);
            showScanResult(scanConfigBean);
            bindedGatewaySubDevs.add(scanConfigBean.getDeviceConfigId());
        }
    }

    /**
     * Creates the background thread and handler used by showScanResult; must be called before any
     * scan result arrives and before onDestroy, which quits this thread.
     */
    public void initHandler() {
        myHandlerThread = new HandlerThread("handler-thread");
        myHandlerThread.start();
        handler = new Handler(myHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 2 is the only message, sent by showScanResult.
                if (msg.what == 2) {
                    // 随机生成不与已显示设备重叠的位置
                    Rect deviceRect = buildRect();
                    int tries = 0;
                    // At most 99 new rectangles are tried; if all of them overlap, the last one is
                    // used anyway so the device is still shown.
                    while (deviceRect != null && intersect(deviceRect) && ++tries < 100) {
                        deviceRect = buildRect();
                    }
                    // The rectangle is reserved before the null check on the bean, so placement is
                    // counted even for an empty message.
                    mDeviceRects.add(deviceRect);
                    final DeviceScanConfigBean configBean = (DeviceScanConfigBean) msg.obj;
                    if (configBean == null) return;
                    // Copied into a final local so the UI-thread runnable can use it.
                    final Rect rect = deviceRect;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.showScanResult(configBean, rect);
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Sends the entry to the background handler for placement; the view is updated from there, not
     * here.
     */
    private void showScanResult(DeviceScanConfigBean configBean) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = configBean;
        handler.sendMessage(message);
    }

    public boolean isScanningBlueDev() {
        return isScanningBlueDev;
    }

    /**
     * True when the candidate overlaps any rectangle already placed.
     */
    private boolean intersect(Rect mRect) {
        for (Rect rect : mDeviceRects) {
            if (mRect.intersect(rect)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks a random icon-sized rectangle inside the screen width and a 300 dp band; returns null
     * without a context.
     */
    private Rect buildRect() {
        if (mContext == null) {
            return null;
        }
        // The left edge leaves room for the icon width, so the rectangle never runs past the right
        // side of the screen.
        int left = new Random().nextInt(WidgetUtils.getScreenWidth((Activity) mContext) - CacheUtil.dp2px(mContext, deviceDisplayWidth));
        // In dp terms, top lies in 0 to 214 (300 minus 86), so the bottom reaches at most 300.
        int top = new Random().nextInt(CacheUtil.dp2px(mContext, deviceDisplayRange - deviceDisplayHeight));
        int right = left + CacheUtil.dp2px(mContext, deviceDisplayWidth);
        int bottom = top + CacheUtil.dp2px(mContext, deviceDisplayHeight);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Gateway LAN scan is started only once until stopScan clears the flag.
     */
    public void startScanGWDevice() {
        if (isScanningGWDevice) {
            return;
        }
        mScanModel.startScanGWDevice();
        isScanningGWDevice = true;
    }

    /**
     * Unlike the other scans, a running sub-device scan is stopped and started again, so a new
     * gateway id takes effect.
     */
    public void startScanGWSubDevice(String gwId) {
        if (isScanningGWSubDev) {
            stopScanGWSubDevice();
        }
        mScanModel.startConfigGWSubDevice(gwId);
        isScanningGWSubDev = true;
    }

    /**
     * One flag covers both the password-free and the router-gateway scans, which always start
     * together.
     */
    public void startScanDevByMqtt() {
        if (isScanDevByMqtt) {
            return;
        }
        mScanModel.startConfigFreePWDDevice();
        mScanModel.startConfigGatewayRouterDevice();
        isScanDevByMqtt = true;
    }

    /**
     * Starts Bluetooth scanning once, passes true only on the first run, and posts a two-minute
     * auto-stop.
     */
    public void startBlueScanDevice() {
        if (isScanningBlueDev) {
            return;
        }
        mScanModel.startScanBlueTooth(isFirstScanBlue);
        isScanningBlueDev = true;
        isFirstScanBlue = false;
        startBlueScanTimer();
    }

    /**
     * Clears the flag so the scan can be started again; the model stops the scan itself.
     */
    public void stopBlueScanDevice() {
        mScanModel.stopScanBlueTooth();
        isScanningBlueDev = false;
    }

    private void stopScanGWSubDevice() {
        mScanModel.stopConfigGWSubDevice();
        isScanningGWSubDev = false;
    }

    /**
     * Clears every guard flag before asking the model to stop all scans, so any start method works
     * again afterwards.
     */
    public void stopScan() {
        isScanningGWSubDev = false;
        isScanDevByMqtt = false;
        isScanningBlueDev = false;
        isScanningGWDevice = false;
        mScanModel.stopAllScan();
    }

    /**
     * Cancels any earlier auto-stop, so restarting the scan gives it a full new window.
     */
    private void startBlueScanTimer() {
        if (mBlueScanTimer != null) {
            mHandler.removeCallbacks(mBlueScanTimer);
        }
        mBlueScanTimer = new Runnable() {
            @Override
            public void run() {
                if (isScanningBlueDev) {
                    stopBlueScanDevice();
                }
            }
        };
        // 120000 ms is two minutes; the runnable only stops the scan if it is still marked as
        // running.
        mHandler.postDelayed(mBlueScanTimer, 120000L);
    }

    /**
     * Order matters: reset the last activated device, stop the scans, release the model, then end
     * the placement thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the single latest device from the EZ, password-free or router-gateway handlers is
        // reset, using its activation token and device id.
        if (mNeedResetDevice != null) {
            List<String> tokens = new ArrayList<>();
            List<String> devIds = new ArrayList<>();
            tokens.add(mNeedResetDevice.getActiveTokenBean().getToken());
            devIds.add(mNeedResetDevice.getDeviceBean().getDevId());
            mScanModel.reset(tokens, devIds);
        }

        stopScan();
        mScanModel.onDestroy();
        myHandlerThread.quit();
    }

    /**
     * Adds every gateway from the model's list that is not yet shown; an empty list adds nothing.
     */
    private void deviceFound() {
        List<GwInfoBean> gwList = mScanModel.getGwInfoBeanList();
        if (gwList.size() > 0) {
            for (GwInfoBean gwInfoBean : gwList) {
                // Gateways are matched by gateway id, not by config id, so one that is reported
                // again is skipped.
                if (!scanContainGateway(gwInfoBean.getHgwBean().getGwId())) {
                    DeviceScanConfigBean scanConfigBean = new DeviceScanConfigBean();
                    scanConfigBean.setDeviceType(3);
                    // The config id joins the gateway's id and name; for example, id "a1" and name
                    // "Hub" give "a1Hub".
                    scanConfigBean.setDeviceConfigId(gwInfoBean.getId() + gwInfoBean.getName());
                    scanConfigBean.setDeviceConfigName(gwInfoBean.getName());
                    scanConfigBean.setDeviceConfigIcon(gwInfoBean.getIcon());
                    scanConfigBean.setGwInfoBean(gwInfoBean);
                    mScanedDevBeans.add(scanConfigBean);
                    showScanResult(scanConfigBean);
                }
            }
        }
    }

    /**
     * True only for a type 3 entry whose nested gateway id equals hgwId; entries with missing
     * nested beans are skipped.
     */
    private boolean scanContainGateway(String hgwId) {
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean bean : mScanedDevBeans) {
                if (bean.getDeviceType() == 3
                        && bean.getGwInfoBean() != null
                        && bean.getGwInfoBean().getHgwBean() != null
                        && TextUtils.equals(bean.getGwInfoBean().getHgwBean().getGwId(), hgwId)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Stops any EZ activation in progress before starting one with the new credentials, then keeps
     * them for updateWifiInfo.
     */
    public void startScanEZWifiDev(String ssid, String password) {
        mScanModel.stopConfigEZDevice();
        mScanModel.startConfigEZDevice(ssid, password);
        mWifiSsid = ssid;
        mWifiPass = password;
    }

    /**
     * Runs only once an SSID has been set; saves the SSID and the encrypted password to a JSON
     * cache file and to key-value storage under a key that ends with the SSID.
     */
    private void updateWifiInfo() {
        if (!TextUtils.isEmpty(mWifiSsid)) {
            Map<String, String> map = new HashMap<>();
            map.put("wifiSsid", mWifiSsid);
            map.put("wifiPass", AES.encryptString(mWifiPass, "PLACEHOLDER_KEY0"));
            // Creates the cache directory first so the file can be written.
            File cacheDir = new File(CacheUtil.getCachePath());
            cacheDir.mkdirs();
            // When the write fails, the whole cache directory is deleted.
            if (!FileUtil.byteToFile(JSON.toJSONBytes(map), CacheUtil.getCacheFile(mContext, "ez_wifi_config_info"))) {
                FileUtil.delete(cacheDir);
            }
            // 存储密码
            StorageHelper.setStringValue("TY_WIFI_PASSWD" + mWifiSsid, AES.encryptString(mWifiPass, "PLACEHOLDER_KEY0"));
        }
    }

    /**
     * Only a Bluetooth adapter that is off counts as closed; no BLE support (-1) and a null
     * context (0) both count as open.
     */
    public boolean checkoutBluetoothPermission() {
        isBluetoothOpen = (checkBluetooth() != MESH_BLUETOOTH_CLOSE);
        return isBluetoothOpen;
    }

    /**
     * Wi-Fi scanning needs both system GPS turned on and the fine location permission; both
     * results are cached for requestWifiPermission.
     */
    public boolean checkoutWifiPermission() {
        isGpsOpen = PermissionUtil.checkSystemGPSLocation(mContext);
        isWifiLocationOpen = PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, mContext);
        return isGpsOpen && isWifiLocationOpen;
    }

    /**
     * Asks for confirmation, then opens the system location settings with PRIVATE_CODE; cancel
     * does nothing.
     */
    public void requestGPSLocation() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.ty_notify_location_setup),
                mContext.getString(R.string.setup), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ActivityUtils.startActivityForResult((Activity) mContext, intent, PRIVATE_CODE, 0, false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Asks through the fragment so the permission result comes back to it with
     * CODE_FOR_LOCATION_PERMISSION.
     */
    public void requestWifiLocation() {
        mFragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CODE_FOR_LOCATION_PERMISSION);
    }

    /**
     * Opens this app's settings page so the user can grant location by hand.
     */
    public void notifyUserToReOpenLocation() {
        // The dialog is shown only when no rationale is due, which is the case after a denial with
        // "don't ask again"; otherwise nothing happens.
        if (!mFragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.wifi_to_reopen_permission_location),
                    mContext.getString(R.string.setup), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI points the details screen at this app.
                            Uri uri = Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            ActivityUtils.startActivityForResult((Activity) mContext, intent, CODE_FOR_LOCATION_PERMISSION, 0, false);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    /**
     * Shows the system prompt to turn on Bluetooth; the result returns with
     * REQUEST_OPEN_BLUETOOTH.
     */
    public void requestBluetoothPermission() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ActivityUtils.startActivityForResult((Activity) mContext, intent, REQUEST_OPEN_BLUETOOTH, 0, false);
    }

    /**
     * Uses the cached checks; GPS is asked for first, and the permission only on a later call once
     * GPS is on.
     */
    public void requestWifiPermission() {
        if (!isGpsOpen()) {
            requestGPSLocation();
            return;
        }
        if (!isWifiLocationOpen()) {
            requestWifiLocation();
            return;
        }
    }

    /**
     * Returns 0 with no context, -1 without BLE support, 1 when Bluetooth is off and 2 when it is
     * on.
     */
    public int checkBluetooth() {
        int state = 0;
        if (mContext == null) {
            return state;
        }
        if (!BluetoothUtils.isBleSupported(mContext)) {
            state = MESH_BLUETOOTH_NULL;
        } else if (!BluetoothUtils.isBluetoothEnabled()) {
            state = MESH_BLUETOOTH_CLOSE;
        } else {
            state = MESH_BLUETOOTH_OPEN;
        }
        return state;
    }

    public boolean isGpsOpen() {
        return isGpsOpen;
    }

    public boolean isWifiLocationOpen() {
        return isWifiLocationOpen;
    }

    /**
     * Setters let the caller update the cached states, for example after a settings or permission
     * result.
     */
    public void setBluetoothOpen(boolean bluetoothOpen) {
        isBluetoothOpen = bluetoothOpen;
    }

    public void setGpsOpen(boolean gpsOpen) {
        isGpsOpen = gpsOpen;
    }

    public void setWifiLocationOpen(boolean wifiLocationOpen) {
        isWifiLocationOpen = wifiLocationOpen;
    }

    /**
     * 切换到其他wifi
     */
    public void requestToLinkWifi() {
        // Only the confirm button acts, asking the view to switch to another Wi-Fi network.
        FamilyDialogUtils.showConfirmDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.ty_ez_current_no_wifi),
                mContext.getString(R.string.ty_ap_connect_go), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mView.useOtherWifi();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Exceptions from registering are caught and printed, so a failed registration does not stop
     * the caller.
     */
    public void registerWifiReceiver() {

        try {
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One call removes the receiver for both filters; the catch covers unregistering a receiver
     * that was never registered.
     */
    public void unRegisterReceiver() {

        try {
            if (mBroadcastReceiver != null) {
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the Bluetooth state filter to the same receiver.
     */
    public void registerBlueReceiver() {

        try {
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds each gateway sub-device activated during this scan; ids the SDK no longer has are
     * skipped, and success or error is ignored.
     */
    public void removeDevices() {
        if (bindedGatewaySubDevs != null && bindedGatewaySubDevs.size() > 0) {
            for (final String pcc : bindedGatewaySubDevs) {
                // A null device bean means the SDK no longer has this device, so there is nothing
                // to remove.
                if (TuyaHomeSdk.getDataInstance().getDeviceBean(pcc) == null) {
                    continue;
                }
                ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(pcc);
                if (iTuyaDevice != null) {
                    iTuyaDevice.removeDevice(new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            }
        }
    }

    /**
     * 获取配网常见问题url
     *
     * @param helpType
     */
    public void gotoScanConfigTipsHelp(final String helpType) {
        // Fetches the common config, picks the URL for the help type and opens it in the web
        // route; an unknown type, an empty URL or an error does nothing.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if (commonConfigBean != null && !TextUtils.isEmpty(helpType)) {
                    String url = "";
                    // Each known help type maps to one URL field of the config.
                    if (TextUtils.equals(TY_ACTIVATOR_COMMON_METHOD, helpType)) {
                        url = commonConfigBean.getMethod_url();
                    } else if (TextUtils.equals(TY_ACTIVATOR_SEARCH_WIFI_DEVICES, helpType)) {
                        url = commonConfigBean.getWifi_device_url();
                    } else if (TextUtils.equals(TY_ACTIVATOR_SERACH_FAILUER_HELP, helpType)) {
                        url = commonConfigBean.getSearch_failure_url();
                    }

                    // The web page gets the URL under "Uri" and slides in from the bottom.
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Uri", url);
                        bundle.putString("transition_type", "bottom_to_top");
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                    }
                }
            }

            @Override
            public void onError(final String errorCode, final String errorMessage) {

            }
        });
    }
}
