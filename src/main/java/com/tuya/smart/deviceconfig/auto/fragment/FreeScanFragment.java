/*
 * Runs a device discovery screen in two stages: a preparation panel checks the Wi-Fi connection,
 * location permission and Bluetooth, then a scan panel starts Bluetooth/mesh, LAN, gateway and
 * stored-network scans through FreeScanFragmentPresenter. The presenter reports back through the
 * IScanDeviceView methods, which place found devices on a frame layout, keep them in scanViewMap
 * by config id, and later update their status, name or sub-device count. Two java.util.Timer
 * instances are rebuilt on each scan start and cancelled on pause, on hide or when the first
 * device appears; they show a Wi-Fi tip after 10 seconds and a timeout popup after 90 seconds.
 * onActivityResult and onRequestPermissionsResult pass the results of permission, settings and
 * configuration screens back into the presenter and the preparation panel. onViewCreated must
 * create the presenter before initView, because initView queries it for permission state.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigSubChooseGatewayActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigWifiChooseActivity;
import com.tuya.smart.deviceconfig.auto.presenter.FreeScanFragmentPresenter;
import com.tuya.smart.deviceconfig.auto.view.IScanDeviceView;
import com.tuya.smart.deviceconfig.base.action.MeshServiceManager;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.view.RippleView;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FreeScanFragment extends BaseFragment implements IScanDeviceView {

    private static final String TAG = "FreeScanFragment";
    /**
     * Container that receives found-device views, positioned by the Rect the presenter passes to
     * showScanResult.
     */
    private FrameLayout config_fl_free;
    /**
     * Opens Wi-Fi selection, asks for permission or asks the user to connect; its text switches to
     * the modify wording once a network is stored or chosen.
     */
    private TextView config_wifi_con;
    /**
     * Bluetooth prompt, shown only when BLE or mesh support is on, Bluetooth is not open and no
     * device has been found yet.
     */
    private TextView config_blue_con;
    /**
     * Ripple animation started in initView and stopped and released in onDestroyView.
     */
    private RippleView config_rippleView;
    private FreeScanFragmentPresenter mPresenter;
    // 记录扫描状态
    private boolean isScanning;
    /**
     * Inflated device views keyed by config id, used by the update callbacks to find a device's
     * view; a repeated id overwrites the entry, so later updates reach only the newest view for
     * that id.
     */
    private HashMap<String, View> scanViewMap = new HashMap<>();
    private LayoutInflater mLayoutInflater;

    /**
     * Network read from the cached config in initView; stays empty when nothing is cached, which
     * also lets the 10-second Wi-Fi tip appear.
     */
    private String storedSsid = "";
    /**
     * Decrypted password for storedSsid, forced to "" when decryption returns null.
     */
    private String storedPass = "";

    /**
     * Hidden until the first device is found; on click it stops the scan and opens the
     * found-device screen.
     */
    private LoadingButton mNext;

    /**
     * Count of valid scan results. Zero means nothing has been found yet, which is the condition
     * for the timeout popup, the Wi-Fi tip and re-showing the Bluetooth prompt. Only the first 10
     * results get a view.
     */
    private int showCount;
    /**
     * Heading text, replaced with the found-device wording on the first result.
     */
    private TextView scanPrepareTextView;
    /**
     * Help area, hidden once the first device appears.
     */
    private View scanHelpView;

    /**
     * Scan panel; shown in place of mScanPrepareLayout after the user confirms, or directly when
     * every check passes at creation.
     */
    private RelativeLayout mScanLayout;

    /**
     * Preparation panel; setUserVisibleHint starts scanning only when this panel is GONE.
     */
    private LinearLayout mScanPrepareLayout;
    /**
     * Confirm button: clickable with the shape1 background when allowed, not clickable with the
     * shape4 background otherwise.
     */
    private TextView mPrepareConfirm;

    /**
     * Connect-Wi-Fi row. A satisfied row is left-aligned, uses half-transparent text and shows its
     * check icon; an unsatisfied row is centred, uses opaque text and is clickable.
     */
    private TextView mWifiOpenView;
    private ImageView mWifiOpenIcon;
    /**
     * Location-permission row, styled the same way as the Wi-Fi row.
     */
    private TextView mWifiPermissionView;
    private ImageView mWifiPermissionOpenIcon;

    /**
     * Bluetooth row, hidden together with its tip when neither BLE nor mesh is supported.
     */
    private TextView mBluePermissionView;
    private ImageView mBluePermissionOpenIcon;

    /**
     * Sub-device row label; after a gateway is picked it shows the formatted selected-gateway text
     * and its icon.
     */
    private TextView mConfigSubTextView;
    private ImageView mConfigSubIcon;

    /**
     * Last gateway picked in the chooser. It is sent back to the chooser as the current selection,
     * and picking the same id again is ignored.
     */
    private String mSelectedGatewayId;

    /**
     * Both support flags are read from boolean resources in initView; when both are false all
     * Bluetooth UI and scanning is skipped.
     */
    private boolean isSupportMesh;
    private boolean isSupportBle;

    /**
     * Timer that shows the timeout popup; cancelled and set to null by destroyTimer.
     */
    private Timer mScanTimeoutTimer;
    /**
     * Timer that shows the Wi-Fi tip after 10 seconds.
     */
    private Timer mConfigWifiTipTimer;

    /**
     * Tip layout whose text ends in a clickable help link built in initView.
     */
    private View mConfigWifiTipLayout;
    private ImageView mConfigWifiTipCloseIcon;
    private TextView mConfigWifiTipTextView;

    /**
     * Timeout popup, created anew each time the timeout fires; null until then.
     */
    private PopupWindow mScanTimeoutPopWindow;
    private View mScanTimeoutContentView;

    /**
     * Last device in the home list with capability 4097. Together with countGateway == 1 it is the
     * only such device, and when it is online its sub-device scan starts without user choice.
     */
    private DeviceBean mOnlyGatewayBean = null;
    private int countGateway = 0;

    /**
     * Span over the suffix appended to the Wi-Fi tip text: it draws in the primary blue with no
     * underline and opens the Wi-Fi device help topic when tapped.
     */
    public class MyClickText extends ClickableSpan {

        private MyClickText() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.personal_color_primary_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (mPresenter != null) {
                mPresenter.gotoScanConfigTipsHelp("ty_activator_search_wifi_devices");
            }
        }
    }

    /**
     * Inflates without attaching, because the fragment manager adds the returned view to the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_free_scan, container, false);
    }

    /**
     * initData runs first, then initPresenter, then initView, so the presenter exists before
     * initView asks it about permissions and Bluetooth.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initPresenter();
        initView(view);
    }

    /**
     * Starts every scan that the current conditions allow, and does nothing without a presenter.
     * The Bluetooth scan runs when BLE or mesh is supported and Bluetooth is open. The MQTT LAN
     * scan always runs. The gateway scan runs, plus the EZ scan on the stored network, when Wi-Fi
     * is connected and enabled. The sub-device scan runs for a single online gateway. It then
     * marks the fragment as scanning and restarts both timers from zero, which also happens on
     * retry from the timeout popup.
     */
    private void startScanDevice() {
        if (null != mPresenter) {
            // 处理蓝牙
            if (isSupportBle || isSupportMesh) {
                boolean isBluetoothOpen = mPresenter.checkoutBluetoothPermission();
                if (isBluetoothOpen) {
                    MeshServiceManager.stopMeshSearch();
                    mPresenter.startBlueScanDevice();
                    config_blue_con.setVisibility(View.GONE);
                } else {
                    // While nothing has been found the prompt asks the user to turn Bluetooth on;
                    // once devices are shown it stays hidden.
                    if (showCount == 0) {
                        config_blue_con.setVisibility(View.VISIBLE);
                    } else {
                        config_blue_con.setVisibility(View.GONE);
                    }
                }
            }
            // 处理局域网扫描
            mPresenter.startScanDevByMqtt();
            if (NetUtil.isWifiConnected(getActivity()) && !NetUtil.isWifiDisabled(getActivity())) {
                // 网关
                mPresenter.startScanGWDevice();
                String currentSSID = WiFiUtil.getCurrentSSID(getContext());
                // The EZ scan reuses the stored credentials only when the stored and current SSIDs
                // are both non-empty and equal. For example, stored "HomeNet" with current
                // "HomeNet" starts it; current "Office" does not, and the user must pick a
                // network, which returns as request 2051.
                if (!TextUtils.isEmpty(storedSsid) && !TextUtils.isEmpty(currentSSID) && TextUtils.equals(storedSsid, currentSSID)) {
                    L.d(TAG, "currentSSID " + currentSSID);
                    mPresenter.startScanEZWifiDev(storedSsid, storedPass);
                }
            }
            // 网关
            if (countGateway == 1 && null != mOnlyGatewayBean && mOnlyGatewayBean.getIsOnline()) {
                mPresenter.startScanGWSubDevice(mOnlyGatewayBean.getDevId());
            }
            isScanning = true;
            startConfigWifiTipTimer();
            startScanTimeoutTimer();
        }
    }

    /**
     * Returns null until the first timeout popup has been shown.
     */
    public PopupWindow getScanTimeoutPopWindow() {
        return mScanTimeoutPopWindow;
    }

    /**
     * Cancels any earlier timer and schedules a single run after 10000 ms on the timer's own
     * thread, which posts to the UI thread. The post is skipped when getActivity() is null, as it
     * is once the fragment is detached. The tip shows only if nothing has been found and no
     * network is stored.
     */
    private void startConfigWifiTipTimer() {
        if (null != mConfigWifiTipTimer) {
            mConfigWifiTipTimer.cancel();
            mConfigWifiTipTimer = null;
        }
        mConfigWifiTipTimer = new Timer();
        mConfigWifiTipTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mConfigWifiTipLayout && showCount == 0 && TextUtils.isEmpty(storedSsid)) {
                                mConfigWifiTipLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }, 10000);
    }

    /**
     * Fires once after 90000 ms. The host is cast to ConfigAllDMSActivity, so this fragment must
     * live in that activity. The scan is stopped and the popup shown only if nothing was found and
     * this fragment is the host's current page.
     */
    private void startScanTimeoutTimer() {
        if (null != mScanTimeoutTimer) {
            mScanTimeoutTimer.cancel();
            mScanTimeoutTimer = null;
        }
        mScanTimeoutTimer = new Timer();
        mScanTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showCount == 0 && ((ConfigAllDMSActivity) activity).getCurrentFragment() instanceof FreeScanFragment) {
                                stopScan();
                                showScanTimeoutPopupWindow();
                            }
                        }
                    });
                }
            }
        }, 90000);
    }

    /**
     * Restarts both countdowns from zero, so a scan resumed after a pause gets the full 90 seconds
     * again.
     */
    private void updateScanTimer() {
        startScanTimeoutTimer();
        startConfigWifiTipTimer();
    }

    // 停止掉扫描
    private void stopScan() {
        // The isScanning guard makes repeated calls harmless: the presenter is told to stop only
        // once per started scan.
        if (null != mPresenter && isScanning) {
            mPresenter.stopScan();
            isScanning = false;
        }
    }

    /**
     * The receivers registered here are unregistered in onDestroyView; initHandler runs before
     * them.
     */
    private void initPresenter() {
        mPresenter = new FreeScanFragmentPresenter(getActivity(), this, this);
        mPresenter.initHandler();
        mPresenter.registerWifiReceiver();
        mPresenter.registerBlueReceiver();
    }

    /**
     * Reads the support flags and cached network, wires every view, styles each preparation row
     * from the current permission and connection state, decides whether the sub-device row is
     * shown, and skips the preparation panel when everything is already in place.
     */
    private void initView(View root) {
        isSupportMesh = getResources().getBoolean(R.bool.is_need_blemesh_support);
        isSupportBle = getResources().getBoolean(R.bool.is_need_ble_support);
        // The cache holds JSON with wifiSsid and wifiPass, and the password is AES-decrypted. Any
        // exception is swallowed and keeps whatever was assigned before it, so storedSsid can be
        // set while storedPass stays "".
        String config = FileUtil.readTxtFile(CacheUtil.getCacheFile(getContext(), "ez_wifi_config_info"));
        try {
            Map uiConfig = JSON.parseObject(config, Map.class);
            if (uiConfig != null) {
                storedSsid = (String) uiConfig.get("wifiSsid");
                String storedPassBef = (String) uiConfig.get("wifiPass");
                String storedAESPass = AES.decryptString(storedPassBef, "PLACEHOLDER_KEY_");
                storedPass = storedAESPass == null ? "" : storedAESPass;
            }
        } catch (Exception e) {
        }
        // 扫描弹框
        mScanLayout = (RelativeLayout) root.findViewById(R.id.scan_content);
        // 扫描准备
        mScanPrepareLayout = (LinearLayout) root.findViewById(R.id.scan_content_prepare_tips);
        mPrepareConfirm = (TextView) root.findViewById(R.id.scan_config_device_button);
        mPrepareConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScanPrepareLayout.setVisibility(View.GONE);
                mScanLayout.setVisibility(View.VISIBLE);
                // 启动扫描
                startScanDevice();
                // Logs a fixed business event id when the user confirms the preparation panel.
                ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("fe7bc51cf80a6e1e530d5164c4414d4d");
            }
        });
        // && binds tighter than ||, so confirm is allowed when the presenter exists, location
        // permission is granted, and either Bluetooth is open or Wi-Fi is connected and enabled.
        // For example, permission granted, Bluetooth off, Wi-Fi connected gives enabled; Wi-Fi off
        // too gives disabled.
        if (mPresenter != null && mPresenter.checkoutWifiPermission() && (mPresenter.checkoutBluetoothPermission() || (NetUtil.isWifiConnected(getActivity())) && !NetUtil.isWifiDisabled(getActivity()))) {
            mPrepareConfirm.setClickable(true);
            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
        } else {
            mPrepareConfirm.setClickable(false);
            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
        }
        mWifiOpenView = (TextView) root.findViewById(R.id.config_open_wifi_view);
        mWifiOpenIcon = (ImageView) root.findViewById(R.id.config_open_wifi_select_icon);
        // Only unsatisfied rows get a click handler; a satisfied row stays inert until the view is
        // rebuilt.
        if (mPresenter == null || (!NetUtil.isWifiConnected(getActivity())) || NetUtil.isWifiDisabled(getActivity())) {
            mWifiOpenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    useOtherWifi();
                }
            });
        } else {
            // Wifi已连接
            mWifiOpenView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // 0x7f000000 is black with alpha 0x7f (127 of 255), about half opacity, which marks a
            // satisfied row; 0xff000000 is used for unsatisfied rows.
            mWifiOpenView.setTextColor(0x7f000000);
            mWifiOpenIcon.setVisibility(View.VISIBLE);
        }
        mWifiPermissionView = (TextView) root.findViewById(R.id.config_open_location_view);
        mWifiPermissionOpenIcon = (ImageView) root.findViewById(R.id.config_open_location_select_icon);
        if (mPresenter != null && mPresenter.checkoutWifiPermission()) {
            mWifiPermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mWifiPermissionView.setTextColor(0x7f000000);
            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
        } else {
            mWifiPermissionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 需要定位权限
                    if (mPresenter != null) {
                        mPresenter.requestWifiPermission();
                    }
                }
            });
        }
        // The Bluetooth row follows the same satisfied/unsatisfied styling, but only when BLE or
        // mesh is supported.
        mBluePermissionView = (TextView) root.findViewById(R.id.config_open_blue_view);
        mBluePermissionOpenIcon = (ImageView) root.findViewById(R.id.config_open_blue_select_icon);
        // 如果不支持蓝牙
        if (!isSupportBle && !isSupportMesh) {
            root.findViewById(R.id.config_blue_permission).setVisibility(View.GONE);
            root.findViewById(R.id.config_open_permission_tips2).setVisibility(View.GONE);
        } else {
            if (mPresenter != null && mPresenter.checkoutBluetoothPermission()) {
                mBluePermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mBluePermissionView.setTextColor(0x7f000000);
                mBluePermissionOpenIcon.setVisibility(View.VISIBLE);
            } else {
                // 未开启蓝牙
                mBluePermissionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mPresenter) {
                            mPresenter.requestBluetoothPermission();
                        }
                    }
                });
            }
        }
        scanPrepareTextView = (TextView) root.findViewById(R.id.config_free_tips);
        scanHelpView = root.findViewById(R.id.config_help_view);
        TextView freeCheckTv = (TextView) root.findViewById(R.id.config_free_check);
        freeCheckTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the general-method help topic.
                mPresenter.gotoScanConfigTipsHelp("ty_activator_common_method");
            }
        });
        freeCheckTv.setText(" " + freeCheckTv.getText().toString());
        config_wifi_con = (TextView) root.findViewById(R.id.config_wifi_con);
        // With a stored network the link offers to modify it instead of setting one.
        if (!TextUtils.isEmpty(storedSsid)) {
            config_wifi_con.setText(getResources().getString(R.string.ty_activator_ezSearch_modifyWifi));
        }
        config_blue_con = (TextView) root.findViewById(R.id.config_blue_con);
        // 如果不支持蓝牙则不显示控件
        if (!isSupportBle && !isSupportMesh) {
            config_blue_con.setVisibility(View.GONE);
        } else {
            if (mPresenter != null && mPresenter.checkoutBluetoothPermission()) {
                config_blue_con.setVisibility(View.GONE);
            } else {
                config_blue_con.setVisibility(View.VISIBLE);
            }
        }
        config_fl_free = (FrameLayout) root.findViewById(R.id.config_fl_free);
        config_rippleView = (RippleView) root.findViewById(R.id.config_rippleView);
        // The animation runs from view creation, whether or not scanning has started.
        config_rippleView.startRippleAnimation();
        config_wifi_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter == null) return;
                // Connected Wi-Fi with permission opens the network chooser as request 2051,
                // handled in onActivityResult; connected without permission asks for it; otherwise
                // the user is asked to join a network.
                if (NetUtil.isWifiConnected(getActivity()) && !NetUtil.isWifiDisabled(getActivity())) {
                    if (mPresenter.checkoutWifiPermission()) {
                        Intent wifiIntent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                        ActivityUtils.startActivityForResult(getActivity(), wifiIntent, 2051,
                                3, false);
                    } else {
                        mPresenter.requestWifiPermission();
                    }
                } else {
                    mPresenter.requestToLinkWifi();
                }
            }
        });
        config_blue_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.requestBluetoothPermission();
                }

            }
        });
        mConfigWifiTipLayout = root.findViewById(R.id.config_wifi_layout);
        mConfigWifiTipCloseIcon = (ImageView) root.findViewById(R.id.config_wifi_tip_close);
        mConfigWifiTipTextView = (TextView) root.findViewById(R.id.config_wifi_tip);
        mConfigWifiTipCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfigWifiTipLayout.setVisibility(View.GONE);
            }
        });
        // The span starts at the original text's length and ends before the added trailing space,
        // so it covers only the appended suffix. For example, "Abc" + "Help" becomes "AbcHelp "
        // with a span from 3 to 7. This assumes the original text has no leading whitespace, since
        // trim would shift the suffix left.
        String text = mConfigWifiTipTextView.getText().toString() + getString(R.string.ty_activator_ezSearch_devices);
        SpannableString spannableString = new SpannableString(text.trim() + " ");
        int ss = mConfigWifiTipTextView.getText().toString().length();
        MyClickText myClickText = new MyClickText();
        spannableString.setSpan(myClickText, ss, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is required for taps to reach the ClickableSpan, and a transparent
        // highlight removes the press colour.
        mConfigWifiTipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mConfigWifiTipTextView.setHighlightColor(Color.TRANSPARENT);
        mConfigWifiTipTextView.setText(spannableString);
        // 完成按钮设定
        mNext = (LoadingButton) root.findViewById(R.id.config_scan_confirm_next);
        // Stops the presenter's scan directly, then opens the found-device screen.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mPresenter) {
                    mPresenter.stopScan();
                    mPresenter.gotoScanConfigFindDeviceActivity();
                }
            }
        });
        // 子设备
        mConfigSubTextView = (TextView) root.findViewById(R.id.config_gateway_sub_view);
        mConfigSubIcon = (ImageView) root.findViewById(R.id.config_gateway_sub_icon);
        // Opens the gateway chooser for ZIGSUB sub-devices with the current selection; the pick
        // returns as request 2050.
        root.findViewById(R.id.config_gateway_sub_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScanConfigSubChooseGatewayActivity.class);
                intent.putExtra("gateway_sub_selected_id", mSelectedGatewayId);
                intent.putExtra("extra_device_config_type", ConfigModeEnum.ZIGSUB.getType());
                ActivityUtils.startActivityForResult(getActivity(), intent, 2050,
                        3, false);
            }
        });
        // 是否显示
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Gateways are counted in the current home's device list by capability 4097. The
        // sub-device row is hidden with no devices, with zero gateways, or with exactly one online
        // gateway. For example, two gateways keep the row visible, and so does a single offline
        // gateway.
        long homeId = familyService.getCurrentHomeId();
        List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        countGateway = 0;
        mOnlyGatewayBean = null;
        if (deviceBeanList != null && deviceBeanList.size() != 0) {
            // 统计网关数量
            for (DeviceBean deviceBean: deviceBeanList) {
                // A device with a null product bean would throw here; every listed device is
                // expected to carry one.
                if (deviceBean.getProductBean().getCapability() == 4097) {
                    countGateway += 1;
                    mOnlyGatewayBean = deviceBean;
                }
            }
            if (countGateway == 0) {
                root.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);
            }
            if (countGateway == 1 && null != mOnlyGatewayBean && mOnlyGatewayBean.getIsOnline()) {
                root.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);
            }
        }  else {
            root.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);
        }
        // 权限都已经打开时，不显示提示框
        if (mPresenter != null && mPresenter.checkoutBluetoothPermission() && mPresenter.checkoutWifiPermission() && (NetUtil.isWifiConnected(getActivity())) && !NetUtil.isWifiDisabled(getActivity())) {
            // Scanning is not started here; setUserVisibleHint starts it when the page becomes
            // visible and finds this panel GONE.
            mScanPrepareLayout.setVisibility(View.GONE);
            mScanLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once, on the first valid result. It switches the screen to the found state and cancels
     * both timers, so neither the tip nor the timeout popup can appear afterwards.
     */
    private void updateScanedView() {
        mNext.setVisibility(View.VISIBLE);
        config_blue_con.setVisibility(View.GONE);
        config_wifi_con.setVisibility(View.GONE);
        scanHelpView.setVisibility(View.GONE);
        scanPrepareTextView.setText(getResources().getString(R.string.ty_activator_find_device));
        // 停止计时和弹框
        destroyTimer();
        if (null != mConfigWifiTipLayout) {
            mConfigWifiTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the popup as wide as the screen minus 20 pixels and shows it 10 pixels above the
     * bottom, dimming the window to 0.5 until dismissed. The handle button asks the host to show
     * its left page, retry restarts every scan, and help opens the failure topic. The touch
     * listener consumes touches while the popup is showing.
     */
    private void showScanTimeoutPopupWindow() {
        int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        mScanTimeoutContentView = LayoutInflater.from(getActivity()).inflate(R.layout.scan_config_timeout_layout, null);
        mScanTimeoutPopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mScanTimeoutPopWindow.setContentView(mScanTimeoutContentView);
        mScanTimeoutPopWindow.setWidth(screenWidth - 20);
        mScanTimeoutPopWindow.setTouchable(true);
        mScanTimeoutPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mScanTimeoutPopWindow.setAnimationStyle(R.style.style_pop_animation);
        View rootView = getView();
        mScanTimeoutPopWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);
        mScanTimeoutContentView.findViewById(R.id.handle_config_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null && fragmentActivity instanceof ConfigAllDMSActivity) {
                    ((ConfigAllDMSActivity) fragmentActivity).showLeft();
                }
                mScanTimeoutPopWindow.dismiss();
            }
        });
        mScanTimeoutContentView.findViewById(R.id.scan_config_try_again_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScanDevice();
                mScanTimeoutPopWindow.dismiss();
            }
        });
        mScanTimeoutContentView.findViewById(R.id.scan_config_error_help_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mPresenter) {
                    mPresenter.gotoScanConfigTipsHelp("ty_activator_search_failure_help");
                }
            }
        });
        backgroundAlpha(0.5f);
        mScanTimeoutPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        mScanTimeoutContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mScanTimeoutPopWindow.isShowing();
            }
        });
    }

    /**
     * The inflater must exist before showScanResult inflates device items.
     */
    private void initData() {
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * Ignores null results and empty ids. The first valid result switches the screen to the found
     * state. The count is incremented before the cap check, so the 11th and later results are
     * counted but get no view. With no icon URL, device types 2, 4, 5, 6 and 7 get the Bluetooth
     * icon, type 3 gets the gateway bitmap, and other types get no image.
     */
    @Override
    public void showScanResult(DeviceScanConfigBean deviceConfigBean, Rect rect) {
        if (null != deviceConfigBean && !TextUtils.isEmpty(deviceConfigBean.getDeviceConfigId())) {
            if (showCount == 0){
                updateScanedView();
            }
            showCount++;
            if (showCount > 10){
                return;
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = mLayoutInflater.inflate(R.layout.config_item_free_device, null);
            ImageView scanName = (ImageView) view.findViewById(R.id.config_scan_img);
            TextView nameText = (TextView) view.findViewById(R.id.config_scan_name);
            if (!TextUtils.isEmpty(deviceConfigBean.getDeviceConfigIcon())) {
                scanName.setImageURI(Uri.parse(deviceConfigBean.getDeviceConfigIcon()));
            } else {
                if (deviceConfigBean.getDeviceType() == 4 || deviceConfigBean.getDeviceType() == 5 || deviceConfigBean.getDeviceType() == 7 || deviceConfigBean.getDeviceType() == 2 || deviceConfigBean.getDeviceType() == 6
                ) {
                    scanName.setBackgroundResource(R.drawable.bluetooth_device_icon);
                } else if (deviceConfigBean.getDeviceType() == 3){
                    scanName.setBackgroundResource(R.drawable.config_bitmap);
                }
            }
            if (!TextUtils.isEmpty(deviceConfigBean.getDeviceConfigName())) {
                nameText.setText(deviceConfigBean.getDeviceConfigName());
            } else {
                if (deviceConfigBean.getDeviceType() == 3) {
                    nameText.setText(R.string.smart_gateway);
                } else {
                    nameText.setText("New Device");
                }
            }
            // The view is recorded even when rect is null, so status updates still reach it
            // although it is never added to the layout.
            scanViewMap.put(deviceConfigBean.getDeviceConfigId(), view);
            if (null != rect) {
                // Left margin is rect.left plus 10; for example a rect at (50, 120) places the
                // item with margins 60 and 120.
                layoutParams.setMargins(rect.left + 10, rect.top, 10, 0);
                config_fl_free.addView(view, layoutParams);
            }
        }
    }

    @Override
    public void useOtherWifi() {
        NetUtil.useOtherWifi(getActivity());
    }

    /**
     * @Param 更新Wifi状态
     */
    @Override
    public void updateWifiOpenView(boolean isOpen) {
        // Restyles the Wi-Fi row and confirm button only before scanning starts. With Wi-Fi on,
        // confirm follows the location permission; with Wi-Fi off, it also needs Bluetooth open.
        if (isOpen) {
            if (!isScanning) {
                // Wifi已连接
                mWifiOpenView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mWifiOpenView.setTextColor(0x7f000000);
                mWifiOpenIcon.setVisibility(View.VISIBLE);
                if (mPresenter.checkoutWifiPermission()) {
                    mPrepareConfirm.setClickable(true);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            }
        } else {
            if (!isScanning) {
                mWifiOpenView.setGravity(Gravity.CENTER);
                mWifiOpenView.setTextColor(0xff000000);
                mWifiOpenIcon.setVisibility(View.GONE);
                if (mPresenter.checkoutWifiPermission()) {
                    if (mPresenter.checkoutBluetoothPermission()) {
                        mPrepareConfirm.setClickable(true);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                    } else {
                        mPrepareConfirm.setClickable(false);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                    }
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            }
        }
    }

    @Override
    public void updateBlueOpenView(boolean isOpen) {
        // Before scanning this restyles the Bluetooth row. During a scan, Bluetooth turning on
        // starts the Bluetooth scan if it is not running, and turning off stops it and, if nothing
        // was found, shows the prompt again.
        if (isOpen) {
            if (!isScanning) {
                // 蓝牙已开启
                mBluePermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mBluePermissionView.setTextColor(0x7f000000);
                mBluePermissionOpenIcon.setVisibility(View.VISIBLE);
                if (mPresenter.checkoutWifiPermission()) {
                    mPrepareConfirm.setClickable(true);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            } else {
                if (!mPresenter.isScanningBlueDev()) {
                    mPresenter.startBlueScanDevice();
                    config_blue_con.setVisibility(View.GONE);
                }
            }
        } else {
            if (!isScanning) {
                mBluePermissionView.setGravity(Gravity.CENTER);
                mBluePermissionView.setTextColor(0xff000000);
                mBluePermissionOpenIcon.setVisibility(View.GONE);
                // With Bluetooth off, confirm still needs location permission plus a connected,
                // enabled Wi-Fi.
                if (mPresenter.checkoutWifiPermission()) {
                    if (NetUtil.isWifiConnected(getActivity()) && !NetUtil.isWifiDisabled(getActivity())) {
                        mPrepareConfirm.setClickable(true);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                    } else {
                        mPrepareConfirm.setClickable(false);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                    }
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            } else {
                if (mPresenter.isScanningBlueDev()) {
                    mPresenter.stopBlueScanDevice();
                    if (showCount == 0) {
                        config_blue_con.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * @Param 在设备列表当前设备是成功还是失败
     */
    @Override
    public void updateDeviceConfigStatus(String configId, boolean resultStatus) {
        // Both tips are hidden first so that exactly one of them ends up visible; INVISIBLE keeps
        // their space in the item layout. The presenter is told of the result even when no view
        // matches.
        if (null != scanViewMap && scanViewMap.size() > 0) {
            Iterator<Map.Entry<String, View>> it = scanViewMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, View> entry = it.next();
                String id = entry.getKey();
                View targetView = entry.getValue();
                if (TextUtils.equals(id, configId) && null != targetView) {
                    targetView.findViewById(R.id.config_finish_tip).setVisibility(View.INVISIBLE);
                    targetView.findViewById(R.id.config_retry_tip).setVisibility(View.INVISIBLE);
                    if (resultStatus) {
                        targetView.findViewById(R.id.config_finish_tip).setVisibility(View.VISIBLE);
                    } else {
                        targetView.findViewById(R.id.config_retry_tip).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (null != mPresenter) {
            mPresenter.updateScanedDevBean(configId, resultStatus);
        }
    }

    /**
     * @Param 当配网成功之后，更新设备名称
     */
    @Override
    public void updateDeviceName(String configId, String deviceName) {
        // Replaces the shown name of the matching view, falling back to "New Device" when the name
        // is null.
        if (null != scanViewMap && scanViewMap.size() > 0) {
            Iterator<Map.Entry<String, View>> it = scanViewMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, View> entry = it.next();
                String id = entry.getKey();
                View targetView = entry.getValue();
                if (TextUtils.equals(id, configId) && null != targetView) {
                    TextView nameText = (TextView) targetView.findViewById(R.id.config_scan_name);
                    nameText.setText(null != deviceName ? deviceName : "New Device");
                }
            }
        }
    }

    /**
     * 更新蓝牙Mesh子设备的添加结果
     */
    @Override
    public void updateBlueMeshSubDevicesResult(boolean addStatus, String devConfigId, int successCount, int totalCount) {
        // On success the counter reads, for example, "3 / 5" for 3 added of 5; on failure the
        // counter is hidden.
        if (null != scanViewMap && scanViewMap.size() > 0) {
            Iterator<Map.Entry<String, View>> it = scanViewMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, View> entry = it.next();
                String id = entry.getKey();
                View targetView = entry.getValue();
                if (TextUtils.equals(id, devConfigId) && null != targetView) {
                    if (addStatus) {
                        ((TextView) targetView.findViewById(R.id.config_count)).setText(successCount + " / " + totalCount);
                    } else {
                        targetView.findViewById(R.id.config_count).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Timers are restarted only for a scan still in progress, since onPause cancelled them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isScanning) {
            updateScanTimer();
        }
    }

    /**
     * Only the timers stop here; the presenter's scans keep running until stopScan or the view is
     * destroyed.
     */
    @Override
    public void onPause() {
        super.onPause();
        destroyTimer();
    }

    /**
     * Releases the animation, unregisters receivers and destroys the presenter, cancels timers and
     * dismisses a showing popup, whose dismiss listener restores the window alpha, before the base
     * class tears the view down.
     */
    @Override
    public void onDestroyView() {
        config_rippleView.stopRippleAnimation();
        config_rippleView.releaseAnimation();
        if (null != mPresenter) {
            mPresenter.unRegisterReceiver();
            mPresenter.onDestroy();
        }
        destroyTimer();
        if (null != mScanTimeoutPopWindow && mScanTimeoutPopWindow.isShowing()) {
            mScanTimeoutPopWindow.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it behind the popup and 1 restores it.
     * Needs an attached activity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Routes results from settings, permission, configuration and chooser screens to the
     * presenter; nothing is done without a presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == mPresenter) {
            return;
        }
        switch (requestCode) {
            // Result of the GPS settings screen. With GPS on, the location permission is requested
            // if missing; otherwise the location row is marked satisfied, or during a scan the
            // Wi-Fi chooser opens. With GPS still off, nothing happens.
            case 221:
                boolean gpsLocationOpenStatus = PermissionUtil.checkSystemGPSLocation(getActivity());
                if (gpsLocationOpenStatus) {
                    mPresenter.setGpsOpen(true);
                    if (!mPresenter.isWifiLocationOpen()) {
                        mPresenter.requestWifiLocation();
                    } else {
                        if (!isScanning) {
                            mWifiPermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            mWifiPermissionView.setTextColor(0x7f000000);
                            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                            // Same precedence as in initView: Bluetooth open, or Wi-Fi connected
                            // and enabled.
                            if (mPresenter.checkoutBluetoothPermission() || (NetUtil.isWifiConnected(getActivity())) && !NetUtil.isWifiDisabled(getActivity())) {
                                mPrepareConfirm.setClickable(true);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                            } else {
                                mPrepareConfirm.setClickable(false);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                            }
                        } else {
                            // Wifi选择
                            Intent wifiIntent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityUtils.startActivityForResult(getActivity(), wifiIntent, 2051,
                                    3, false);
                        }
                    }
                }
                break;
            // The location permission is re-checked on return; it counts only once GPS is also on,
            // and then follows the same steps as request 221.
            case 222:
                boolean wifiLocationOpenStatus = PermissionUtil.checkSinglePermission(ACCESS_FINE_LOCATION, getActivity());
                if (wifiLocationOpenStatus) {
                    mPresenter.setWifiLocationOpen(true);
                    if (mPresenter.isGpsOpen()) {
                        if (!isScanning) {
                            mWifiPermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            mWifiPermissionView.setTextColor(0x7f000000);
                            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                            if (mPresenter.checkoutBluetoothPermission() || (NetUtil.isWifiConnected(getActivity())) && !NetUtil.isWifiDisabled(getActivity())) {
                                mPrepareConfirm.setClickable(true);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                            } else {
                                mPrepareConfirm.setClickable(false);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                            }
                        } else {
                            // Wifi选择
                            Intent wifiIntent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityUtils.startActivityForResult(getActivity(), wifiIntent, 2051,
                                    3, false);
                        }
                    }
                }
                break;
            case 223:
                // Only status 2 is treated as Bluetooth on; during a scan it also starts the
                // Bluetooth scan and hides the prompt.
                int status = mPresenter.checkBluetooth();
                if(status == 2){
                    mPresenter.setBluetoothOpen(true);
                    if (!isScanning) {
                        mBluePermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        mBluePermissionView.setTextColor(0x7f000000);
                        mBluePermissionOpenIcon.setVisibility(View.VISIBLE);
                        if (mPresenter.checkoutWifiPermission()) {
                            mPrepareConfirm.setClickable(true);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                        } else {
                            mPrepareConfirm.setClickable(false);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                        }
                    } else {
                        config_blue_con.setVisibility(View.GONE);
                        mPresenter.startBlueScanDevice();
                    }
                }
                break;
            // Result of the Wi-Fi settings screen; nothing changes unless Wi-Fi is now connected
            // and enabled.
            case 224:
                if (NetUtil.isWifiConnected(getActivity()) && !NetUtil.isWifiDisabled(getActivity())) {
                    if (!isScanning) {
                        mWifiOpenView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        mWifiOpenView.setTextColor(0x7f000000);
                        mWifiOpenIcon.setVisibility(View.VISIBLE);
                        if (mPresenter.checkoutWifiPermission()) {
                            mPrepareConfirm.setClickable(true);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                        } else {
                            mPrepareConfirm.setClickable(false);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                        }
                    } else {
                        if (mPresenter.checkoutWifiPermission()) {
                            Intent wifiIntent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityUtils.startActivityForResult(getActivity(), wifiIntent, 2051,
                                    3, false);
                        } else {
                            mPresenter.requestWifiPermission();
                        }
                    }
                }
                break;
            // With exactly one configured device, an event is sent to open its control panel; the
            // activity then finishes for any list size, but not when data is null.
            case 21011:
                if (null == data) {
                    return;
                }
                ArrayList<String> successDevList = data.getStringArrayListExtra("config_success_id_list");
                if (null != successDevList && successDevList.size() == 1) {
                    String targetDevId = successDevList.get(0);
                    EventSender.sendDevControlPanelOpenedEvent(targetDevId);
                }
                finishActivity();
                break;
            // A non-empty device id means BLE configuration succeeded. The DEVICE_ALREADY_BIND
            // error goes to its own handler, and any other error is reported as a failure with
            // empty id and name.
            case 2047:
                if (null == data) {
                    return;
                }
                String uuid = data.getStringExtra("key_uuid");
                String devId = data.getStringExtra("key_deviceId");
                String name = data.getStringExtra("key_deviceName");
                String errorCode = data.getStringExtra("key_error_code");
                String msg = data.getStringExtra("key_error_msg");
                String buleConfigDevId = data.getStringExtra("key_error_devId");
                String iconUrl = data.getStringExtra("key_error_iconUrl");
                String deviceName = data.getStringExtra("key_error_name");
                if (!TextUtils.isEmpty(devId)) {
                    mPresenter.onBleConfigResult(uuid, devId, name, true);
                } else {
                    if (TextUtils.equals(errorCode, "DEVICE_ALREADY_BIND")) {
                        mPresenter.onBleConfigHasBindResult(uuid, errorCode, msg, buleConfigDevId, iconUrl, deviceName);
                    } else {
                        mPresenter.onBleConfigResult(uuid, "", "", false);
                    }
                }
                break;
            // A missing configStatus extra counts as failure.
            case 2046:
                if (null == data) {
                    return;
                }
                String configId = data.getStringExtra("configId");
                boolean configStatus = data.getBooleanExtra("configStatus", false);
                mPresenter.onGatewayConfigResult(configId, configStatus);
                break;

            // The Bluetooth scan restarts before the null check, so it resumes even when the
            // configuration screen returned no data; success_data is parsed as a JSON array of
            // device id strings.
            case 2048:
                mPresenter.startBlueScanDevice();
                if (data == null) {
                    return;
                }
                String successData = data.getStringExtra("success_data");
                List<String> existsDevIdArr = JSONObject.parseArray(successData, String.class);
                String configData = data.getStringExtra("config_data");
                String configIdStr = data.getStringExtra("config_id");
                mPresenter.onMeshSubConfigResult(configIdStr, existsDevIdArr, configData);
                break;
            case 2049:
                mPresenter.startBlueScanDevice();
                if (data == null) {
                    return;
                }
                String devIdStr = data.getStringExtra("devId");
                String configIdStr1 = data.getStringExtra("config_id");
                // Success needs both RESULT_OK and a non-empty device id; every other case is
                // reported as a failure.
                if (resultCode == Activity.RESULT_OK) {
                    L.d(TAG, "config success devId：" + devIdStr);
                    if (!TextUtils.isEmpty(devIdStr)) {
                        mPresenter.onMeshGatewayConfigResult(configIdStr1, devIdStr, "", true);
                    } else {
                        mPresenter.onMeshGatewayConfigResult(configIdStr1, devIdStr, "", false);
                    }
                } else {
                    L.d(TAG, "config fail");
                    mPresenter.onMeshGatewayConfigResult(configIdStr1, devIdStr, "", false);
                }
                break;
            case 2050:
                if (null == data) {
                    return;
                }
                // Only result code 100001 carries a pick. A repeat of the current gateway or an
                // empty id is ignored; otherwise that gateway's sub-device scan starts and the row
                // shows its name.
                if (100001 == resultCode) {
                    String gatewayId = data.getStringExtra("selectedGatewayId");
                    String gatewayName = data.getStringExtra("selectedGatewayName");
                    if (TextUtils.equals(gatewayId, mSelectedGatewayId)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(gatewayId)) {
                        mPresenter.startScanGWSubDevice(gatewayId);
                        if (null != mConfigSubTextView) {
                            String subGatewayStr = String.format(getResources().getString(R.string.ty_activator_selected), gatewayName);
                            mConfigSubTextView.setText(subGatewayStr);
                            mConfigSubIcon.setVisibility(View.VISIBLE);
                        }
                        mSelectedGatewayId = gatewayId;
                    }
                }
                break;
            case 2051:
                if (null == data) {
                    return;
                }
                // Only result code 100002 carries a network. An empty SSID is ignored; the
                // password is passed as returned and starts the EZ scan on the chosen network.
                if (100002 == resultCode) {
                    String chooseWifiName = data.getStringExtra("wifi_ssid");
                    String chooseWifiPassword = data.getStringExtra("wifi_pass");
                    if (!TextUtils.isEmpty(chooseWifiName)) {
                        mPresenter.startScanEZWifiDev(chooseWifiName, chooseWifiPassword);
                        config_wifi_con.setText(getResources().getString(R.string.ty_activator_ezSearch_modifyWifi));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles only request 222. A grant is kept, then either finishes like the settings result or
     * asks for GPS, which returns as request 221. A denial asks the user to re-open location, and
     * an empty grant array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.setWifiLocationOpen(true);
                        if (mPresenter.isGpsOpen()) {
                            if (!isScanning) {
                                mWifiPermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                mWifiPermissionView.setTextColor(0x7f000000);
                                mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                                if (mPresenter.checkoutBluetoothPermission() || (NetUtil.isWifiConnected(getActivity())) && !NetUtil.isWifiDisabled(getActivity())) {
                                    mPrepareConfirm.setClickable(true);
                                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                                } else {
                                    mPrepareConfirm.setClickable(false);
                                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                                }
                            } else {
                                // Wifi选择
                                Intent wifiIntent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                                ActivityUtils.startActivityForResult(getActivity(), wifiIntent, 2051,
                                        3, false);
                            }
                        } else {
                            mPresenter.requestGPSLocation();
                        }
                    } else {
                        mPresenter.notifyUserToReOpenLocation();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Visible: scanning starts only once the presenter exists, no scan is running and the
     * preparation panel has been dismissed. Hidden: the scan stops and both timers are cancelled.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (null != mPresenter && !isScanning && null != mScanPrepareLayout && mScanPrepareLayout.getVisibility() == View.GONE) {
                startScanDevice();
            }
        } else {
            if (null != mPresenter) {
                stopScan();
            }
            destroyTimer();
        }
    }

    /**
     * Each timer is cancelled and set to null; a cancelled Timer cannot schedule again, so the
     * start methods always build a new one.
     */
    private void destroyTimer() {
        if (null != mScanTimeoutTimer) {
            mScanTimeoutTimer.cancel();
            mScanTimeoutTimer = null;
        }
        if (null != mConfigWifiTipTimer) {
            mConfigWifiTipTimer.cancel();
            mConfigWifiTipTimer = null;
        }
    }

    /**
     * Shows the shared loading indicator with the standard loading text; hideLoading closes it.
     */
    @Override
    public void showLoading() {
        ProgressUtil.showLoading(getContext(), R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    /**
     * 删除已经加载过的设备，本地缓存的设备
     */
    public void removeDevices() {
        // Does nothing until the presenter has been created in onViewCreated.
        if (null != mPresenter){
            mPresenter.removeDevices();
        }
    }

    /**
     * The page name reported to the base fragment is the log tag.
     */
    @Override
    protected String getPageName() {
        return TAG;
    }
}
