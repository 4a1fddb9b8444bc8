/*
 * Hosts the wired-gateway pairing flow inside one screen: config swaps in a
 * GatewayBindDeviceFragment for the chosen gateway and starts or continues a business log, then
 * the presenter waits for page-switch events on the SDK event bus. Status 30003 clears the
 * fragments, 40001 shows the success fragment with the event's bundle, and 40002 opens a failure
 * dialog whose cancel button leads to a help page built from the status model's URLs. The
 * presenter registers on the bus in its constructor, so onDestroy must run to unregister it.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.result.activity.ConfigHelpActivity;
import com.tuya.smart.deviceconfig.wired.fragment.GatewayBindDeviceFragment;
import com.tuya.smart.deviceconfig.wired.fragment.GatewayBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.wired.model.GWDevStatusModel;
import com.tuya.smart.deviceconfig.wired.view.IGatewayConfigView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class GatewayListPresenter extends BasePresenter implements DevConfigChangeFragmentEvent {

    private IGatewayConfigView mView;
    private Context mContext;
    private IDeviceStatusModel mDevStatusModel;

    public GatewayListPresenter(Context context, IGatewayConfigView view) {
        super(context);
        mContext = context;
        mView = view;
        // Created once here; showFailureTip later reads its data for the help URLs, so getData
        // must be non-null by then.
        mDevStatusModel = getDevStatusModel(context);
        TuyaSdk.getEventBus().register(this);
    }

    public void config(HgwBean hgwBean) {
        GatewayBindDeviceFragment fragment = new GatewayBindDeviceFragment();
        Bundle bundle = new Bundle();
        // GatewayDevBindPresenter reads its gateway from the "hgwBean" argument of its fragment,
        // so the key must stay the same.
        bundle.putParcelable("hgwBean", hgwBean);
        fragment.setArguments(bundle);
        mView.showFragment(fragment);
        mView.hidelistView();
        ConfigBusinessLogUpdate configHelper = ConfigBusinessLogUpdate.getInstance();

        Map<String, Object> businessMap = new HashMap<>();
        businessMap.put("config_type","gw");
        // If a business log is already running, this config type is added to it; otherwise a new
        // log is started with the given key string.
        if (configHelper.isUpdateStart()){
            configHelper.trackUpdateBusinessLog(businessMap);
        }else {
            configHelper.startUpdateBusinessLog(businessMap,"4fe07b5de306e577c49baa22d9624e43");
        }

    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // Statuses other than the three below are ignored.
        switch (eventModel.getSwitchStatus()) {
            case 30003:
                mView.clearFragments();
                break;
            case 40001:
                showConfigSuccess(eventModel.getBundle());
                break;
            case 40002:
                showFailureTip();
                break;
        }
    }

    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new GWDevStatusModel(context);
    }

    protected void showFailureTip() {
        // mContext is cast to Activity for the dialog, so this presenter must be built with an
        // Activity.
        FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext, "", "",
                LayoutInflater.from(mContext).inflate(R.layout.config_failure_icon_layout, null),
                mContext.getString(R.string.ty_ez_help),
                mContext.getString(R.string.ty_ez_status_failed_know),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        mView.finishActivity();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // The help screen receives both the AP and EZ help URLs from the status
                        // model's data.
                        goForHelp(mDevStatusModel.getData().getApHelpUrl(), mDevStatusModel.getData().getEzHelpUrl());
                        return false;
                    }
                });
        // Result 2 is recorded as soon as the dialog is shown, before the user picks a button;
        // showConfigSuccess records 1.
        ConfigBusinessLogUpdate.getInstance().setConfigResult(2);
    }

    public void goForHelp(String apUrl, String ezUrl) {
        Intent intent = new Intent(mContext, ConfigHelpActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("AP_HELP_URL", apUrl);
        intent.putExtra("EZ_HELP_URL", ezUrl);
        intent.putExtra("Title", mContext.getString(R.string.ty_ez_help));
        // A saved "common_config_faq" preference, when non-empty, is also passed as "Uri";
        // otherwise only the two help URLs are sent.
        String helpUrl = PreferencesUtil.getString("common_config_faq");
        if (!TextUtils.isEmpty(helpUrl)) {
            intent.putExtra("Uri", helpUrl);
        }
        mContext.startActivity(intent);
    }

    private void showConfigSuccess(Bundle bundle) {
        BindDeviceSuccessFragment fragment = new GatewayBindDeviceSuccessFragment();
        fragment.setArguments(bundle);
        mView.showFragment(fragment);
        ConfigBusinessLogUpdate.getInstance().setConfigResult(1);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown; without it the bus would keep delivering events to
        // this presenter.
        TuyaSdk.getEventBus().unregister(this);
    }

}
