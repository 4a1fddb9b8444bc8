/*
 * Presents a device control panel whose UI is a web page, bridging that page to the device SDK.
 * The constructor reads launch extras and creates the device handle. It then registers the
 * "TYSmart" and "TYNetwork" bridge plugins with this presenter as a parameter, subscribes to
 * device events unless the device is a taste (virtual) device, and starts the OTA check. Device
 * events are turned into named JavaScript events fired into the web view, while the plugin calls
 * back into the setters here, which post view updates to the UI thread. onDestroy releases the
 * device handle and the OTA presenter, unregisters both plugins and cancels toasts.
 */
package com.tuya.smart.panel.webview.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.firmware.presenter.OTAUpdatePresenter;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.GWDetailMenuBean;
import com.tuyasmart.stencil.component.webview.jsbridge.CallBackContext;
import com.tuyasmart.stencil.component.webview.jsbridge.PluginManager;

import java.util.ArrayList;

public class SmartDevicePresenter extends BasePresenter implements IDevListener {
    private static final String TAG = "SmartDevicePresenter ggg";

    /**
     * Sent by gotoMoreActivity for taste devices; handleMessage shows the "taste device support"
     * toast instead of opening the settings screen.
     */
    private static final int MSG_TASTE_MENU_CLICK = 1011;

    protected Activity mContext;
    protected ISmartDeviceView mView;
    protected String mDevId;
    protected String mVersion;
    protected String mProductId;
    protected boolean mSupportGroup;
    private OTAUpdatePresenter otaUpdatePresenter;
    private ITuyaDevice mDevice;
    private boolean mShare;

    /**
     * Message code whose arg1 is treated by handleMessage as a string resource id and shown as a
     * short toast.
     */
    private static final int MSG_TOASTE = 1012;
    /**
     * Set from the "isVDevice" extra. When true, no device listener is registered and the
     * more-menu only shows a toast.
     */
    private boolean mIsTasteDevice = false;

    public SmartDevicePresenter(Activity activity, ISmartDeviceView smartDeviceView) {
        mContext = activity;
        mView = smartDeviceView;
        // initData must run first, because mDevId comes from the intent and is needed both to
        // create the device handle and for the plugin parameters.
        initData();
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);

        // Runs after mDevice is assigned, because the device handle is passed into the TYSmart
        // plugin's parameter array.
        initPlugin();
        if(!mIsTasteDevice) {
            initDeviceListener();
        }
        initUpgrade();
    }

    /**
     * For real devices, opens the settings screen with the menu type, the current title and the
     * "extra_group_id" extra, which is -1 when absent.
     */
    public void gotoMoreActivity(Activity activity) {
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
        } else {
           PanelMoreActivity.gotPanelMoreActivity(activity, getMenuType(),
                   mDevId, mView.getDeviceTitle(), mContext.getIntent().getLongExtra("extra_group_id", -1));
        }
    }

    private void initDeviceListener() {
        mDevice.registerDevListener(this);
    }

    /**
     * Runs on the UI thread and does nothing if the SDK has no cached bean for the device. The OTA
     * presenter is created at most once, and auto-check is skipped for shared devices.
     */
    private void initUpgrade() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean != null) {
                    if (otaUpdatePresenter == null) {
                        otaUpdatePresenter = new OTAUpdatePresenter(mContext, mDevId);
                    }
                    if (!mShare) {
                        otaUpdatePresenter.autoCheck();
                    }
                }
            }
        });
    }

    public void initPlugin() {
        PluginManager.registerPluginwithParam("TYSmart", TuyaGWDetailProxy.class,
                new Object[]{mView.getWebView(), this, mDevId, mDevId, mDevice, mIsTasteDevice});
        PluginManager.registerPluginwithParam("TYNetwork", TuyaNetWorkProxy.class,
                new Object[]{mView.getWebView(), mDevId, mDevId});
    }

    /**
     * All values come from the launching intent's extras. The booleans default to false, and the
     * strings are null when absent.
     */
    protected void initData() {
        mDevId = mContext.getIntent().getStringExtra("devId");
        mVersion = mContext.getIntent().getStringExtra("version");
        mShare = mContext.getIntent().getBooleanExtra("share", false);
        mProductId = mContext.getIntent().getStringExtra("productId");
        mSupportGroup = mContext.getIntent().getBooleanExtra("supportGroup", false);

        mIsTasteDevice = mContext.getIntent().getBooleanExtra("isVDevice", false);
    }

    /**
     * A null or empty title is ignored, so the current title stays.
     */
    public void setTitle(final String titleName) {
        if (!TextUtils.isEmpty(titleName)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.updateTitle(titleName);
                }
            });
        }
    }

    /**
     * Like the other view setters, posts through runOnUiThread so the view is touched on the main
     * thread whatever thread called it.
     */
    public void setLeftButton(final String text, final boolean isShow, final String action) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.updateLeftButton(text, isShow, action);
            }
        });
    }

    public void setRightButton(final ArrayList<GWDetailMenuBean> gWDetailMenuBean) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setRightMenuList(gWDetailMenuBean);
            }
        });
    }

    public void setFullScreen(final boolean isFullScreen) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setFullScreen(isFullScreen);
            }
        });
    }

    /**
     * Returns true for the two codes handled here and leaves every other code to the base
     * presenter.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK: {
                ToastUtil.shortToast(mContext, R.string.taste_device_support);
            }
            break;
            case MSG_TOASTE: {
                ToastUtil.shortToast(mContext, msg.arg1);
            }
            break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Expects at least three 0–255 entries in red, green, blue order; alpha is fixed at 255. For
     * example, [255, 0, 0] gives opaque red 0xFFFF0000.
     */
    public void colorChange(Integer[] color) {
        mView.colorChange(Color.argb(255, color[0], color[1], color[2]));
    }

    public boolean isShare() {
        return mShare;
    }

    /**
     * Sharing wins over group support: shared gives 4, else supportGroup gives 2, else 1. For
     * example, share=true and supportGroup=true still gives 4.
     */
    public int getMenuType() {
        int menuType = 1;
        if (mShare) {
            menuType = 4;
        } else if (mSupportGroup) {
            menuType = 2;
        }
        return menuType;
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        L.d(TAG, "onDpUpdate: devId: " + devId + " dps: " + dpStr);
        CallBackContext.fireEvent(mView.getWebView(), "TY.Event.DP.dataChange", dpStr);
    }

    @Override
    public void onRemoved(String devId) {
        L.d(TAG, "onRemoved: devId " + devId);
        mView.deviceExit();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        L.d(TAG, "onStatusChanged: devId " + online);
        mView.getWebView().getCallBackContext().fireEvent("TY.Event.device.state", String.format("{\"state\":%s}", online));
        checkLocalOnline();
    }

    /**
     * Reads the cached bean for mDevId rather than the callback's devId. Nothing is fired if the
     * bean is missing.
     */
    private void checkLocalOnline() {
        String devId = mDevId;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            mView.getWebView().getCallBackContext().fireEvent("TY.Event.device.localState", String.format("{\"state\":%s}", deviceBean.getIsLocalOnline()));
            L.d(TAG, "checkLocalOnline: " + deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        L.d(TAG, "onNetworkStatusChanged: devId " + status);
        mView.getWebView().getCallBackContext().fireEvent("TY.Event.network.state", String.format("{\"state\":%s}", status));
        checkLocalOnline();
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        L.d(TAG, "onDevInfoUpdate: devId " + devId);
        CallBackContext.fireEvent(mView.getWebView(), "TY.Event.deviceChange", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        if (otaUpdatePresenter != null) {
            otaUpdatePresenter.onDestroy();
            otaUpdatePresenter = null;
        }
        PluginManager.unregisterPlugin("TYSmart");
        PluginManager.unregisterPlugin("TYNetwork");
        ToastUtil.cancel();
    }
}
