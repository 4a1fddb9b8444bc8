/*
 * Pairs a wired gateway: startConfig requests an activation token for the current home, then
 * builds and starts a gateway activator for the HgwBean taken from the fragment arguments. The
 * activator's callbacks record each error and activated device in the GWBindDeviceManager
 * singleton before handing them to the base presenter's failure and success handling, and forward
 * found device ids too. Failures are routed by host screen: in GatewayListActivity an event with
 * status 40002 is sent, in FreeScanDeviceBindActivity the fragment is told to show its status.
 * Most callbacks first check mStop, and the token callback also mDestroyed, so results arriving
 * after the user stops or the screen closes are dropped.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.wired.activity.GatewayListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.app.Constant;

public class GatewayDevBindPresenter extends BindDevicePresenter {
    private static final String TAG = "GatewayDevBindPresenter";
    private ITuyaActivator mTuyaActivator;

    private HgwBean hgwBean;
    private Fragment mFragment;
    private String configId;

    private Context mContext;
    private boolean isNotifyActiveSuccess = false;
    private boolean mDestroyed = false;
    /**
     * Kept across failures; the 1007 branch adds configId to the existing bundle, while the other
     * failure path replaces it.
     */
    private Bundle bundle;

    /**
     * The fragment must carry arguments holding "hgwBean" and "configId"; the activator builder
     * later receives the application context, not the activity.
     */
    public GatewayDevBindPresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView) {
        super(activity, fragment, iBindDeviceView);
        mFragment = fragment;
        hgwBean = fragment.getArguments().getParcelable("hgwBean");
        configId = fragment.getArguments().getString("configId");
        mContext = activity.getApplicationContext();
        bundle = new Bundle();
    }


    @Override
    public void startConfig() {
        super.startConfig();

        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long currentHomeId = absFamilyService.getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(currentHomeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // Returning here means no activator is built once stopConfig or onDestroy has run.
                if (mStop || mDestroyed) {
                    return;
                }
                // An empty token fails through the same onConfigFailure path as SDK errors, with a
                // fixed code and message.
                if (TextUtils.isEmpty(token)) {
                    onConfigFailure("data error", "token is error");
                    return;
                }
                TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder()
                        .setContext(mContext)
                        .setToken(token)
                        .setHgwBean(hgwBean)
                        .setTimeOut(120)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                if (mStop) {
                                    return;
                                }
                                // Recorded before the base handling so
                                // GatewayBindDeviceSuccessPresenter can list it from getErrorList.
                                GWBindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                                onConfigFailure(errorCode, errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                if (mStop) {
                                    return;
                                }
                                // Same ordering for success, which lands in getDevList; devResp's
                                // id is read, so it must be non-null.
                                GWBindDeviceManager.getInstance().configDevSuccess(devResp);
                                onConfigSuccess(devResp.getDevId());
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                if (mStop) {
                                    return;
                                }
                                // Only "device_find" is handled, and its data must be the device
                                // id as a String; other steps are ignored.
                                switch (step) {
                                    case "device_find":
                                        String devId = (String) data;
                                        onFindDevSuccess(devId);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // Stored so stopConfig, onDestroy and non-1007 failures can stop or release it.
                mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newGwActivator(builder);
                mTuyaActivator.start();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Token failures skip the mStop and mDestroyed checks and always reach
                // onConfigFailure.
                onConfigFailure(errorCode, errorMsg);
            }
        });
    }


    @Override
    protected void onConfigFailure(String errorCode, String errorMsg) {
        super.onConfigFailure(errorCode, errorMsg);
        // Error "1007" leaves the activator running and sends no page event; in the free-scan
        // screen it shows the status with true and configId.
        if ("1007".equals(errorCode)){
            if (!(mActivity instanceof GatewayListActivity)) {
                if (mActivity instanceof FreeScanDeviceBindActivity && mFragment instanceof FreeScanGatewayBindFragment) {
                    bundle.putString("configId", configId);
                    ((FreeScanGatewayBindFragment) mFragment).showConfigStatus(bundle, true);
                }
            }
            return;
        }

       
        if (mTuyaActivator!=null) {
            mTuyaActivator.stop();
        }
        if (mActivity instanceof GatewayListActivity) {
            // GatewayListPresenter maps 40002 to its failure dialog.
            TuyaConfigEventSender.sendDevConfigChangePage(40002);
        } else if (mActivity instanceof FreeScanDeviceBindActivity) {
            // The fragment cast below is unchecked, so within FreeScanDeviceBindActivity it must
            // be a FreeScanGatewayBindFragment; false is passed here, where the 1007 case passes
            // true.
            bundle = new Bundle();
            bundle.putString("configId",configId);
            ((FreeScanGatewayBindFragment)mFragment).showConfigStatus(bundle,false);
        }
    }

    @Override
    public void stopConfig() {
        // Set first so activator callbacks still in flight return early.
        mStop = true;
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    protected void jumpToFirstPage() {
        // GatewayListPresenter answers 30003 by clearing its fragments.
        TuyaConfigEventSender.sendDevConfigChangePage(30003);
    }

    @Override
    public void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
    }


    @Override
    public void onDestroy() {
        // Set before the activator is released so a late token callback builds nothing.
        mDestroyed = true;
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void confirmStopConfig() {
        super.confirmStopConfig();
        if (!mCancelConfigDialog) {
            if (isNotifyActiveSuccess) {
                Constant.finishLastActivity(2);
            }
        }
    }
}
