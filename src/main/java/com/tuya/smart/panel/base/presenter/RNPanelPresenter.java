/*
 * Base presenter for React Native device panels. Subclasses supply device info, title, menu type,
 * data-point sending and property access, while this class handles the lifecycle wiring. The
 * constructor reads the share flag from the launching intent, creates an RNPanelEventManager,
 * registers on the SDK event bus and registers a Bluetooth state receiver. Alarm-timer events,
 * general events, pause and resume, and Bluetooth on/off changes are all forwarded to that
 * manager, which also receives the React context through setReactContext. onDestroy undoes the bus
 * and receiver registrations and then destroys the manager.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.event.IGeneralEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.AlarmTimerEvent;
import com.tuyasmart.stencil.event.type.AlarmTimerEventModel;

import java.util.List;
import java.util.Map;

/**
 * 面板 presenter 抽象层，由子类提供不同的实现。
 * RNPanelEventManager 分发数据
 */
public abstract class RNPanelPresenter extends BasePresenter implements AlarmTimerEvent, IGeneralEvent {
    public static final String TAG = "RNPanelPresenter";

    public static final String EXTRA_SHARE = "share";
    protected final Activity mContext;
    protected RNPanelEventManager mManager;
    private boolean mShare;

    public RNPanelPresenter(Activity context) {
        mContext = context;
        // mContext must be assigned before this call, because initShareData reads the activity's
        // intent.
        initShareData();
        mManager = new RNPanelEventManager();

        // The bus registration is what delivers the two onEvent overloads below, and onDestroy
        // must undo it.
        TuyaSdk.getEventBus().register(this);

        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // mStatusReceive is a field initializer, so it is already set when the constructor body
        // runs.
        if (mContext != null && mStatusReceive != null) {
            mContext.registerReceiver(mStatusReceive, filter);
        }
    }

    public abstract WritableMap getDevInfo(DeviceBean s);

    public abstract Object getDevInfo();

    public abstract String getTitle();

    public abstract int getMenuType();

    /**
     * Every forwarded event goes through mManager, so the React context is stored there rather
     * than here.
     */
    public void setReactContext(ReactContext context) {
        mManager.setReactContext(context);
    }

    /**
     * 初始化分享模式
     */
    private void initShareData() {
        // When the extra is missing, the default false means not shared.
        mShare = mContext.getIntent().getBooleanExtra(EXTRA_SHARE, false);
    }

    public void onPause() {
        mManager.sendEnterBackgroundEvent();
    }

    public void onResume() {
        mManager.sendEnterForegroundEvent();
    }

    public boolean isShare() {
        return mShare;
    }

    public abstract void send(String code, IResultCallback s);

    public abstract void sendByInternet(String code, IResultCallback hashMap);

    public abstract void sendByIntranet(String code, IResultCallback hashMap);

    public abstract void gotoMoreActivity();

    public abstract void gotoAlarmActivity(String localId);

    public abstract void getDp(String code, IResultCallback s);

    /**
     * The default implementation does nothing and never invokes the callback; subclasses override
     * it when they support reading several dps at once.
     */
    public void getDpsInfo(List<Integer> dpIds, IResultCallback callback) {

    }

    public abstract void gotoDpAlarmActivity(String localId, String lua, int excuteWhen, int dpType);

    @Override
    public void onEvent(AlarmTimerEventModel alarmTimer) {
        mManager.alarmTimerUpdate();
    }

    @Override
    public void onEvent(GeneralEventModel eventModel) {
        mManager.generalEvent(eventModel);
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (mContext != null && mStatusReceive != null) {
            mContext.unregisterReceiver(mStatusReceive);
            // Nulling the field makes a second onDestroy skip unregisterReceiver, which would
            // throw IllegalArgumentException for a receiver that is no longer registered.
            mStatusReceive = null;
        }
        // The manager is destroyed last, after the bus unregistration, so no further bus events
        // reach it.
        mManager.onDestroy();
    }


    /**
     * 蓝牙状态广播接收器
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    // The default is 0 if the extra is missing. Intermediate states such as
                    // turning on or turning off are only logged and never reach the manager.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d(TAG, "bluetooth state change:" + blueState);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            mManager.notifyBluetoothChanged(true);
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            mManager.notifyBluetoothChanged(false);
                            break;
                    }
                    break;
                }
                default:
            }

        }
    };

    public abstract void getDeviceProperty(IPropertyCallback<Map> propertyCallback);

    public abstract void saveDeviceProperty(String code, String value, IResultCallback callback);
}
