/*
 * Searches for gateways and moves on once any are found. The constructor asks DeviceTypeGWModel
 * for the gateway list and starts a 90 second timer; the model answers through handleMessage, and
 * each found gateway leads to an info request whose reply re-reads the model's list. When that
 * list is non-empty the presenter opens GatewayListActivity after one second if the view is still
 * running, and publishes the list on the event bus after 1.5 seconds. If the timer fires first,
 * the user is asked to retry, which restarts it, or cancel.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.wired.activity.GatewayListActivity;
import com.tuya.smart.deviceconfig.wired.eventbus.GatewayDiscoverEventSender;
import com.tuya.smart.deviceconfig.wired.model.DeviceTypeGWModel;
import com.tuya.smart.deviceconfig.wired.model.interfaces.IDeviceTypeGWModel;
import com.tuya.smart.deviceconfig.wired.view.IScanGateway;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanGatewayPresenter extends BasePresenter implements PageCloseEvent {
    private Context mContext;
    private IScanGateway mView;
    private IDeviceTypeGWModel mModel;


    /**
     * Replaced by the model's list in deviceFound; the delayed event sender reads whatever list
     * holds when it runs.
     */
    private List<GwInfoBean> list = new ArrayList<>();

    /**
     * Kept as a field so onDestroy can remove the pending scan timeout; only this handler's
     * callbacks are removed there.
     */
    private final Handler mTimerHandler = new Handler();

    public ScanGatewayPresenter(Context context, IScanGateway view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new DeviceTypeGWModel(context, mHandler);
        // The list request is sent before the timer starts, so the 90000 ms window counts from the
        // first request.
        mModel.requestGatewayDevList();
        startTimer();

        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // obj is cast for every message, so each one must carry a Result or null;
        // MSG_GET_GATEWAY_LIST_FAIL and MSG_GET_GATEWAY_LIST_SUCC dereference it.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case DeviceTypeGWModel.MSG_GET_GATEWAY_LIST_FAIL:
                mView.showToast(result.getError());
                break;
            case DeviceTypeGWModel.MSG_GET_GATEWAY_INFO_SUCC:
                deviceFound();
                break;
            case DeviceTypeGWModel.MSG_GET_GATEWAY_LIST_SUCC:
                // MSG_GET_GATEWAY_LIST_SUCC carries a found HgwBean, which is used to fetch its
                // info. MSG_GET_GATEWAY_INFO_SUCC and MSG_GET_GATEWAY_INFO_FAIL both re-read the list.
                mModel.requestGwInfo((HgwBean) result.getObj());
                break;
            case DeviceTypeGWModel.MSG_GET_GATEWAY_INFO_FAIL:
                deviceFound();
                break;
        }
        return super.handleMessage(msg);
    }

    private void startTimer() {
        mTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 90000 ms after start, a running view gets the retry dialog; otherwise the search
                // is torn down and the activity finished.
                if (mView.getRunningState()) {
                    showDialog();
                } else {
                    destroySearcher();
                    mView.finishActivity();
                }
            }
        }, 90000);
    }

    private void showDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.ty_mesh_ble_discover_noconnect),
                null,
                mContext.getString(R.string.ty_add_device_again),
                mContext.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Retrying only restarts the timer; the model search itself is not
                        // requested again here.
                        startTimer();
                    }

                    @Override
                    public void onCancelClick() {
                        mView.finishActivity();
                        // The cancel outcome is logged on the full-link log instance, and only if
                        // that log was started, with config_result "scan_none".
                        ConfigBusinessLogUpdate instance = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                        if (instance.isUpdateStart()) {
                            Map<String, Object> businessMap = new HashMap<>();
                            businessMap.put("config_result", "scan_none");
                            instance.endUpdateBusinessLog(businessMap);
                        }
                    }
                });
    }

    void deviceFound() {
        list = mModel.getGwInfoList();
        // An empty list does nothing, so the scan and its timer keep running.
        if (list.size() > 0) {
            // The 1000 ms jump to the gateway list is scheduled only while the view is running,
            // but the 1500 ms discovery event is posted regardless; each reply that yields a
            // non-empty list schedules both again.
            if (mView.getRunningState()) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoConfigActivity();
                    }
                }, 1000);
            }
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GatewayDiscoverEventSender.onDiscoverZigbeeGW(list);
                }
            }, 1500);
        }
    }

    private void gotoConfigActivity() {
        Intent intent = new Intent(mContext, GatewayListActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing GatewayListActivity in the
        // task, so repeated launches from deviceFound do not stack screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
    }

    public void destroySearcher() {
        mModel.onDestroySearcher();
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        // Any page-close event on the bus finishes this screen.
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the search and removes the pending timeout so neither calls into a finished view.
        mModel.onDestroySearcher();
        mTimerHandler.removeCallbacksAndMessages(null);
        TuyaSdk.getEventBus().unregister(this);
    }
}
